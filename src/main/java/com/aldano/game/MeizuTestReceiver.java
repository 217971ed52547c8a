/*
 * Meizu push receiver that logs the push id when registration completes and when a registration
 * status arrives; the other callbacks do nothing.
 */
package com.aldano.game;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.aldano.library.log.DLOG;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
    public MeizuTestReceiver() {
        super();
    }

    @Override
    public void onRegister(Context context, String s) {
        DLOG.i("pushId: " + s);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    /**
     * The status is logged through its toString output.
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus s) {
        DLOG.i("BBBB--pushId: " + s.toString());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }
}
