/*
 * Base response callback: response and pre-request hooks return false by default, and both
 * progress hooks return true; subclasses override what they need.
 */
package com.aldano.library.net;

public class ResponseCallback {

    public boolean onResponse(Object data, int code, String msg, int requestCode, boolean fromCache) {
        return false;
    }

    public boolean onGetProcessing(int current, long max, long speed) {
        return true;
    }

    public boolean onPostProcessing(int current, long max, long speed) {
        return true;
    }

    public boolean onPreRequest() {
        return false;
    }

}
