/*
 * Wraps a single private SharedPreferences file that holds notification switches, one-time hint
 * flags and two lists stored as JSON. Each getter reads its key with a fixed default, and each
 * setter writes one key and calls commit, which saves to disk before returning. The one-time flags
 * read as true until their paired seve method stores false, and nothing shown sets them back to
 * true. Lists are turned into JSON with Gson and read back the same way.
 */
package com.ixvavel.sixninexiu.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.common.util.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no cached values: every call opens the preferences again from the stored context, so
 * changes show up at once in other instances.
 */
public class NotitySettingManager {
    private Context context = null;

    /**
     * Name of the single preferences file that holds every key below.
     */
    private final String NOTIFYSETTINGMANAGER= "NOTIFYSETTINGMANAGER";
    //时间段
    private final String TIMEQUANTUM = "TIMEQUANTUM";
    //声音，震动 开关
    private final String SOUND = "SOUND";
    private final String SHOCK = "SHOCK";
    //直播间信息
    private final String LIVEMSG = "LIVEMSG";
    //设置附近推送
    private final String NEARBY = "NEARBY";
    //新手指导
    private final String GUIDE = "GUIDE";
    //关注主播推送
    private final String LIVEANCHOR = "LIVEANCHOR";

    //关注主播通知开关
    private final String HINTANCHOR = "HINTANCHOR";

    //音乐播放列表
    private final String MUSIC = "MUSIC";

    //转盘选中项
    private final String TURNTABLESELECTS = "TURNTABLESELECTS";

    //黑名单提示是否显示
    private final String BLACKLISTTOKEN = "BLACKLISTTOKEN";

    /**
     * Allowed values for the time-window setting: 0 means off, 1 night, 2 all day.
     */
    public static final int TIMECLOSE = 0;
    public static final int TIMENIGHT = 1;
    public static final int TIMEALLDAY = 2;

    public NotitySettingManager(Context context) {
        this.context = context;
    }

    /**
     * Stores whatever int it is given; the value is not checked against the three TIME constants.
     */
    public void saveTimeQuantum(int timequantum){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putInt(TIMEQUANTUM, timequantum);
        ed.commit();
    }

    public int getTimeQuantum(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        // A device that has never saved this setting reads TIMECLOSE (0).
        return pre.getInt(TIMEQUANTUM, TIMECLOSE);
    }

    public void saveSound(boolean sound){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(SOUND, sound);
        ed.commit();
    }

    public boolean isSound(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        // Sound, vibration, live-room messages and followed-anchor hints all default to on until
        // they are saved otherwise.
        return pre.getBoolean(SOUND, true);
    }

    public void saveShock(boolean shock){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(SHOCK, shock);
        ed.commit();
    }
    public boolean isLiveMsgOpen(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        return pre.getBoolean(LIVEMSG, true);
    }

    public void saveLiveMsg(boolean b){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(LIVEMSG, b);
        ed.commit();
    }

    public boolean isShock(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        return pre.getBoolean(SHOCK, true);
    }

    /**
     * Marks the guide as shown. After this, getGuide returns false for as long as the preferences
     * file is kept.
     */
    public void seveGuide(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(GUIDE, false);
        ed.commit();
    }
    /**
     * Returns the boxed form of a primitive read, so the result is never null.
     */
    public Boolean getGuide(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        return pre.getBoolean(GUIDE, true);
    }

    public Boolean getLiveAnchor(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        return pre.getBoolean(LIVEANCHOR, true);
    }

    public void seveLiveAnchor(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(LIVEANCHOR, false);
        ed.commit();
    }
    public Boolean getisHintAnchor(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        return pre.getBoolean(HINTANCHOR, true);
    }

    public void seveisHintAnchorr(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(HINTANCHOR, false);
        ed.commit();
    }

    /**
     * Saves the whole list as a single JSON string, replacing any earlier selection.
     */
    public void seveMusicSelects(ArrayList<Music> musics ){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        Gson gson = new Gson();
        String json = gson.toJson(musics);
        ed.putString(MUSIC, json);
        ed.commit();
    }


    /**
     * When nothing has been saved the stored string is null, and Gson then returns null rather
     * than an empty list.
     */
    public ArrayList<Music> getMusicSelects(){
        SharedPreferences preferences = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        String json = preferences.getString(MUSIC, null);
        Gson gson = new Gson();
        // Gson builds an ArrayList for a List type, which the return type relies on.
        return gson.fromJson(json, new TypeToken<List<Music>>(){}.getType());
    }

    /**
     * Saves the uid list as a JSON array string, for example ["12","34"], and overwrites any
     * earlier value.
     */
    public void seveTurntableSelects(ArrayList<String> uids ){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        Gson gson = new Gson();
        String json = gson.toJson(uids);
        ed.putString(TURNTABLESELECTS, json);
        ed.commit();
    }


    /**
     * Parses the saved JSON back into a list of strings, or returns null if nothing was ever
     * saved.
     */
    public ArrayList<String> getTurntableSelects(){
        SharedPreferences preferences = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        String json = preferences.getString(TURNTABLESELECTS, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
    }

    /**
     * Returns true until seveBlackListTokenIsShow stores false, after which it stays false.
     */
    public Boolean blackListTokenIsShow(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        return pre.getBoolean(BLACKLISTTOKEN, true);
    }

    public void seveBlackListTokenIsShow(){
        SharedPreferences pre = context.getSharedPreferences(NOTIFYSETTINGMANAGER, Context.MODE_PRIVATE);
        Editor ed = pre.edit();
        ed.putBoolean(BLACKLISTTOKEN, false);
        ed.commit();
    }
}
