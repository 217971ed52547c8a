/*
 * Parses raw byte-array response bodies as JSON and hands the outcome to onJsonResponse, whose
 * result becomes the return value of onResponse.
 */
package com.aldano.library.net;

import com.aldano.library.log.DLOG;

import org.json.JSONObject;

public abstract class JsonResponseCallback extends ResponseCallback {

    @Override
    public boolean onResponse(Object object, int code, String msg, int requestCode, boolean fromCache) {
        // Only a 200 byte-array body is parsed; anything else forwards the transport code and msg,
        // with msg blanked when code is -1.
        if (code == 200 && object != null && object instanceof byte[]) {
            JSONObject data;
            int status;
            String message;
            try {
                JSONObject jsonObject = new JSONObject(new String((byte[]) object));
                // A body without a "code" field gives -1, which also replaces the message with a
                // fixed fallback text.
                status = jsonObject.optInt("code", -1);
                message = jsonObject.optString("message");
                if(status==-1){
                    message="网络异常";
                }
                data = jsonObject.optJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
                DLOG.d("json parse error!");
                DLOG.a("打印返回dddd" + e);
                // The subclass is still called on a parse failure, with null data and code -1.
                return onJsonResponse(null, -1, "网络异常啦~", requestCode, fromCache);
            }
            // For example, HTTP 200 with a body code of 500 yields null data and errCode 500.
            if (status == 200) {
                return onJsonResponse(data, status, message, requestCode, fromCache);
            } else {
                return onJsonResponse(null, status, message, requestCode, fromCache);
            }
        } else {
            msg=code==-1?"":msg;
            return onJsonResponse(null, code, msg, requestCode, fromCache) ;
        }

    }

    public abstract boolean onJsonResponse(JSONObject data, int errCode, String errMsg, int requestCode, boolean fromCache);


}
