// Stand-in for the Umeng push SDK: the screen a tapped vendor push notification opens; no push message is ever handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {

    public void onMessage(Intent intent) {
    }
}
