package com.ixvavel.sixninexiu.common.net;

import android.util.Log;

import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.lib.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;

public abstract class NSHttpResponseHandler extends AsyncHttpResponseHandler {
    private static final String LOG_TAG = "TextHttpResponseHandler";

    public NSHttpResponseHandler() {
        this("UTF-8");
    }

    public NSHttpResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    /**
     * Called when request succeeds
     *
     * @param statusCode    http response status line
     * @param headers       response headers if any
     * @param responseBytes response body bytes
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        NSLog.e("" + statusCode);
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    /**
     * Called when request fails
     *
     * @param statusCode    http response status line
     * @param headers       response headers if any
     * @param responseBytes response body bytes, if any
     * @param error         throwable describing the way request failed
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                                byte[] responseBytes, Throwable error) {
        NSLog.e("" + statusCode);
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), error);
    }

    /**
     * Attempts to encode response bytes as string of set encoding
     *
     * @param charset     charset to create string with
     * @param stringBytes response bytes
     * @return String of set encoding or null
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
            if (toReturn != null && toReturn.startsWith("\uFEFF")) {
                // Remove UTF-8 BOM
                return toReturn.substring(1);
            } else {
                return toReturn;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Encoding response into string failed", e);
            return null;
        }
    }

    /**
     * Called when request succeeds
     *
     * @param statusCode   the status code of the response
     * @param headers      the headers of the HTTP response
     * @param responseString the body of the HTTP response from the server
     */
    abstract public void onSuccess(int statusCode, Header[] headers, String responseString);

    /**
     * Called when request fails
     *
     * @param statusCode    the status code of the response
     * @param headers       the headers of the HTTP response
     * @param throwable     the underlying cause of the failure
     * @param responseString the response string of the HTTP response, if any
     */
    abstract public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
