/*
 * Maps response-style JSON strings through their "data" field; both overloads return null on empty
 * or malformed input rather than throwing.
 */
package com.aldano.library.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class BeansGsonProjectUttils {
    /**
     * Json转对应的JavaBean
     * @param jsonString JSON格式的string
     */
    public static <T> T BeansStringToJson(String jsonString, Class<T> t) {
        try {
            //data为空时返回null
            if (TextUtils.isEmpty(jsonString))
                return null;
            JSONObject j = new JSONObject(jsonString);
            // optString gives "" for a missing key, so an absent or empty "data" also returns null
            // here.
            if (TextUtils.isEmpty(j.optString("data")))
                return null;
            // The whole string is mapped, not just "data", so the bean must mirror the outer
            // object.
            return new Gson().fromJson(jsonString, t);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static String BeansStringToJson(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString))
                return null;
            JSONObject j = new JSONObject(jsonString);
            // A nested object or array comes back as its JSON text; a missing key gives "".
            return j.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
