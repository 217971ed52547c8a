/*
 * Unpacks a server envelope from a raw response. A 200 response whose body is a byte array is
 * parsed as a JSON object with code, message and data fields, and the data is passed on as a
 * string only when the inner code is 200. Every other path calls onStringResponse with null data
 * and whatever error code and message it has.
 */
package com.aldano.library.net;

import com.aldano.library.log.DLOG;

import org.json.JSONObject;

/**
 * 把服务端 {code, message, data} 拆开, data 以字符串交给页面
 */
public abstract class StringResponseCallback extends ResponseCallback {

    @Override
    public boolean onResponse(Object object, int code, String msg, int requestCode, boolean fromCache) {
        if (code == 200 && object != null && object instanceof byte[]) {
            JSONObject jsonObject;
            int status;
            String message;
            try {
                // Bytes are decoded with the platform default charset.
                jsonObject = new JSONObject(new String((byte[]) object));
                status = jsonObject.optInt("code", -1);
                message = jsonObject.optString("message");
                // A missing or non-integer code field reads as -1, and the server message is
                // replaced by a fixed network-error text.
                if (status == -1) {
                    message = "网络异常";
                }
            } catch (Exception e) {
                e.printStackTrace();
                DLOG.d("json parse error!");
                // Malformed JSON is reported as code -1 with a fixed text, the value
                // EmptyLayout.showEmptyOrError treats as a network error.
                return onStringResponse(null, -1, "网络异常啦~", requestCode, fromCache);
            }
            if (status == 200) {
                // optString gives "" when data is absent, and an object or array value comes back
                // as its JSON text.
                return onStringResponse(jsonObject.optString("data"), status, message, requestCode, fromCache);
            } else {
                return onStringResponse(null, status, message, requestCode, fromCache);
            }
        } else {
            // Non-200 transport codes and bodies that are not byte arrays skip parsing and pass
            // the original code and msg through.
            return onStringResponse(null, code, msg, requestCode, fromCache);
        }
    }

    /**
     * Its return value becomes the result of onResponse.
     */
    public abstract boolean onStringResponse(String data, int errCode, String errMsg, int requestCode, boolean fromCache);

}
