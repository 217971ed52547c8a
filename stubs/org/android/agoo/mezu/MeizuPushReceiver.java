// Stand-in for the Umeng push Meizu channel: the receiver of Meizu push events; no event ever comes.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MeizuPushReceiver extends BroadcastReceiver {

    /**
     * Drops every intent, so no callback below runs, where the push SDK's receiver hands each
     * event to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);
}
