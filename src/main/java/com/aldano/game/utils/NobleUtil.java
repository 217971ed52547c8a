/*
 * Maps a noble code to a drawable id by resource-name lookup.
 */
package com.aldano.game.utils;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;

/**
 * 贵族编码对应的图标
 */
public class NobleUtil {

    /**
     * 图标为 drawable/ic_noble_编码；没有该图时用通用的贵族图标
     */
    public static int getNobleResId(String nobleCode) {
        // Code 3 looks up ic_noble_3; getIdentifier returns 0 when no such drawable exists, which
        // selects the fallback.
        int id = GameEnvironment.getApp().getResources().getIdentifier("ic_noble_" + nobleCode, "drawable", GameEnvironment.getApp().getPackageName());
        return id != 0 ? id : R.drawable.icon_personal_my_noble;
    }
}
