package com.ixvavel.sixninexiu.thridfunc.doutu;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.thridfunc.doutu.inter.DoutuICallBack;

import java.util.HashMap;

/**
 * 斗图表情：用户收藏的表情记在 NsApp.mMineDouTuCache（表情 id 到 id）
 */
public class DoutuProxy {

    public static synchronized void storeOneEmotion(int id, DoutuICallBack callBack) {
        if (NsApp.mMineDouTuCache == null) {
            NsApp.mMineDouTuCache = new HashMap<Integer, Integer>();
        }
        NsApp.mMineDouTuCache.put(id, id);
        callBack.onSuccess(id);
    }
}
