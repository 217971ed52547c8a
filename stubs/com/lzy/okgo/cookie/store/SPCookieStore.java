// Stand-in for the OkGo HTTP library: a cookie store kept in SharedPreferences, one entry per host.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private final SharedPreferences cookiePrefs;

    public SPCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    /** A new cookie replaces the one of the same name, domain and path; expired ones are dropped. */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> saved = new LinkedHashMap<>();
        for (Cookie cookie : loadCookie(url)) saved.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        for (Cookie cookie : cookies) saved.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : saved.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) lines.append(cookie.toString()).append('\n');
        }
        cookiePrefs.edit().putString(url.host(), lines.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : cookiePrefs.getString(url.host(), "").split("\n")) {
            Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) cookies.add(cookie);
        }
        return cookies;
    }
}
