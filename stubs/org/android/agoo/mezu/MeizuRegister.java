// Stand-in for the Umeng push Meizu channel: nothing is registered.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
