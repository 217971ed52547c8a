package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * 播放礼物特效页面的 WebView
 */
public class GiftWebView extends WebView {

    public GiftWebView(Context context) {
        super(context);
    }
}
