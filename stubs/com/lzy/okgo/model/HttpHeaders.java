// Stand-in for the OkGo HTTP library: request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }
}
