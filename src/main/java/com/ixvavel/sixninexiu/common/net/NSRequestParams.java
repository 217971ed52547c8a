/*
 * RequestParams subclass that adds two read helpers over the URL parameter map: getRelevantParams
 * joins the values of the given keys in order, and getValue reads a single value.
 */
package com.ixvavel.sixninexiu.common.net;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class NSRequestParams extends RequestParams {

    public NSRequestParams() {
        super();
    }

    public NSRequestParams(Map<String, String> source) {
        super(source);
    }

    public NSRequestParams(String key, String value) {
        super(key, value);
    }

    public NSRequestParams(Object... keysAndValues) {
        super(keysAndValues);
    }

    /**
     * For example, uid=5 and reqtime=100 with keys (uid, reqtime) give "5100"; a key that is not
     * present appends the text "null".
     */
    public String getRelevantParams(String... keyString) {
        StringBuffer mBuffer = new StringBuffer();
        for (String key : keyString) {
            mBuffer.append(urlParams.get(key));
        }
        return mBuffer.toString();
    }

    public String getValue(String key) {
        String value = null;
        if (urlParams != null) {
            value = urlParams.get(key);
        }
        return value;
    }

}
