/*
 * Handles taps on push notifications delivered through the Umeng message SDK by forwarding them to
 * the splash screen. onCreate shows a simple layout and styles the status bar. onMessage receives
 * the notification intent from the Umeng base class, parses its JSON body, starts SplashActivity
 * with any link extras, then closes this screen.
 */
package com.aldano.game.future.push;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.aldano.esports.R;
import com.aldano.game.future.main.activity.SplashActivity;
import com.aldano.game.server.entry.PushInfo;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mipush);
        // On API 23 and above the window draws its own status bar background in white. The light
        // flag switches the status bar icons to a dark colour so they stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFFFF"));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        PushInfo pushInfo = null;
        // A body that is not valid JSON for PushInfo is caught and treated like a message without
        // extras.
        try {
            pushInfo = new Gson().fromJson(body,PushInfo.class);
        } catch (JsonParseException e) {
            pushInfo = null;
        }
        PushInfo.Extra extra = pushInfo == null ? null : pushInfo.getExtra();
        Intent splashIntent = new Intent(this, SplashActivity.class);
        // Without extras the splash screen is still started, just with no link fields.
        if (extra != null) {
            splashIntent.putExtra("linkUrl",extra.getLinkUrl());
            splashIntent.putExtra("msgType",extra.getMsgType());
            splashIntent.putExtra("newId",extra.getNewId());
        }
        startActivity(splashIntent);
        // finish removes this screen, so Back from the splash screen does not return to it.
        finish();
    }

}
