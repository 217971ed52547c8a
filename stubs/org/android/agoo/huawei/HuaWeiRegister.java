// Stand-in for the Umeng push Huawei channel: nothing is registered.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
