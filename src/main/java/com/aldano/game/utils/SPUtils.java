/*
 * Keeps the user's liked videos and articles and their viewing history in shared preferences,
 * holding the liked items in static in-memory lists and mirroring them to JSON strings in
 * preferences. initLike loads those lists at startup; checkLikeVideo and checkLikeInfo read them;
 * the saveLike and removeLike methods change them and rewrite the matching preference entry.
 * getUploadInfoMsg and getUploadVideoMsg turn the liked items into '@'-separated strings and then
 * empty the stored likes. History is kept separately as a JSON list of ids plus one JSON entry and
 * one seconds timestamp per item. All write paths return early while a user is logged in.
 */
package com.aldano.game.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldano.game.server.entry.IVideo;
import com.aldano.game.server.entry.InforDetail;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.Video;
import com.aldano.game.utils.logic.UserManager;

import java.util.ArrayList;
import java.util.Iterator;

public class SPUtils {

    /**
     * Preference keys: each liked category has one key for the id list and one for the full
     * objects.
     */
    private static String like_video_id = "like_video_id";
    private static String like_video = "like_video";

    private static String like_information_id = "like_information_id";
    private static String like_information = "like_information";

    private static String history_video = "history_video";
    private static String history_infomation = "history_infomation";

    /**
     * These start empty, so checkLikeVideo and checkLikeInfo report false for everything until
     * initLike has run.
     */
    private static ArrayList<String> videoIdList = new ArrayList<>();
    private static ArrayList<IVideo> videoList = new ArrayList<>();
    private static ArrayList<String> informationIdList = new ArrayList<>();
    private static ArrayList<InforDetail> informationList = new ArrayList<>();

    /**
     * Each list is replaced only when its stored string is non-empty, so after a clear the current
     * in-memory list is kept.
     */
    public static void initLike() {
        String json = PreferenceHelper.ins().getStringShareData(like_video_id, "");
        if (!TextUtils.isEmpty(json))
            videoIdList = new Gson()
                    .fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
        json = PreferenceHelper.ins().getStringShareData(like_video, "");
        if (!TextUtils.isEmpty(json))
            videoList = new Gson()
                    .fromJson(json, new TypeToken<ArrayList<IVideo>>() {
                    }.getType());
        json = PreferenceHelper.ins().getStringShareData(like_information_id, "");
        if (!TextUtils.isEmpty(json))
            informationIdList = new Gson()
                    .fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
        json = PreferenceHelper.ins().getStringShareData(like_information, "");
        if (!TextUtils.isEmpty(json))
            informationList = new Gson()
                    .fromJson(json, new TypeToken<ArrayList<InforDetail>>() {
                    }.getType());
    }

    public static void clearLike() {
        clearLikeInfo();
        clearLikeVideo();
    }

    private static void clearLikeInfo() {
        informationIdList.clear();
        informationList.clear();
        PreferenceHelper.ins().storeShareStringData(like_information, "");
        PreferenceHelper.ins().storeShareStringData(like_information_id, "");
        PreferenceHelper.ins().commit();
    }

    private static void clearLikeVideo() {
        videoList.clear();
        videoIdList.clear();
        PreferenceHelper.ins().storeShareStringData(like_video, "");
        PreferenceHelper.ins().storeShareStringData(like_video_id, "");
        PreferenceHelper.ins().commit();
    }

    /**
     * Builds "2,id" for each liked article, joined by '@'; for example, ids 5 and 9 give
     * "2,5@2,9@", and the trailing '@' is cut to leave "2,5@2,9".
     */
    public static String getUploadInfoMsg() {
        StringBuilder infoMsg = new StringBuilder();
        for (String info : informationIdList) {
            infoMsg.append(2).append(",").append(info).append("@");
        }
        // With no liked articles nothing is cleared and "" is returned; otherwise the likes are
        // wiped, so a second call returns "".
        if (TextUtils.isEmpty(infoMsg.toString())) {
            return "";
        } else {
            clearLikeInfo();
            return infoMsg.substring(0, infoMsg.length() - 1);
        }
    }

    /**
     * Each entry is "type,id,time" joined by '@'. The time is when this method runs, not when the
     * like was saved. The video likes are cleared as in getUploadInfoMsg.
     */
    public static String getUploadVideoMsg() {
        StringBuilder videoMsg = new StringBuilder();
        for (IVideo video : videoList) {
            videoMsg.append(video.getVideoType())
                    .append(",")
                    .append(video.getVideoId())
                    .append(",")
                    .append(System.currentTimeMillis())
                    .append("@");
        }
        if (TextUtils.isEmpty(videoMsg.toString())) {
            return "";
        } else {
            clearLikeVideo();
            return videoMsg.substring(0, videoMsg.length() - 1);
        }
    }

    public static Video getVideo(String id) {
        return new Gson().fromJson(PreferenceHelper.ins().getStringShareData("video"+id, ""), Video.class);
    }

    /**
     * The timestamp is stored by saveVideo in seconds; "0" is returned when none is stored.
     */
    public static String getVideoTime(String id) {
        return PreferenceHelper.ins().getStringShareData("videotime"+id, "0");
    }

    /**
     * The empty check guards jsonToList, which iterates the parsed JSON as an array.
     */
    public static ArrayList<String> getVideos() {
        if(TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData(history_video, ""))){
            return new ArrayList<>();
        } else {
            return jsonToList(PreferenceHelper.ins().getStringShareData(history_video, ""), String.class);
        }
    }

    /**
     * Records a view for history: the id moves to the end of the id list, so the list runs from
     * oldest to newest view. The video JSON and the view time in seconds are stored under keys
     * built from the id.
     */
    public static void saveVideo(String id, IVideo video) {
        if(UserManager.ins().isLogin()){
            return;
        }
        if(TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData(history_video, ""))){
            ArrayList<String> list = new ArrayList<>();
            list.add(""+id);
            PreferenceHelper.ins().storeShareStringData(history_video, new Gson().toJson(list));
        } else {
            ArrayList<String> list = jsonToList(PreferenceHelper.ins().getStringShareData(history_video, ""), String.class);
            // Removing first keeps ids unique; re-viewing "7" in ["7","3"] gives ["3","7"].
            if(list.contains(""+id)){
                list.remove(""+id);
            }
            list.add(""+id);
            PreferenceHelper.ins().storeShareStringData(history_video, new Gson().toJson(list));
        }
        PreferenceHelper.ins().storeShareStringData("video"+id, ""+new Gson().toJson(video));
        PreferenceHelper.ins().storeShareStringData("videotime"+id, ""+System.currentTimeMillis()/1000);
        PreferenceHelper.ins().commit();
    }

    public static Information getInfomation(String id) {
        return new Gson().fromJson(PreferenceHelper.ins().getStringShareData("info"+id, ""), Information.class);
    }

    public static String getInfomationTime(String id) {
        return PreferenceHelper.ins().getStringShareData("infotime"+id, "0");
    }

    public static ArrayList<String> getInfos() {
        if(TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData(history_infomation, ""))){
            return new ArrayList<>();
        } else {
            return jsonToList(PreferenceHelper.ins().getStringShareData(history_infomation, ""), String.class);
        }
    }

    /**
     * Same flow as saveVideo, using the article keys "info"+id and "infotime"+id.
     */
    public static void saveInfo(String id, Information info) {
        if(UserManager.ins().isLogin()){
            return;
        }
        if(TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData(history_infomation, ""))){
            ArrayList<String> list = new ArrayList<>();
            list.add(""+id);
            PreferenceHelper.ins().storeShareStringData(history_infomation, new Gson().toJson(list));
        } else {
            ArrayList<String> list = jsonToList(PreferenceHelper.ins().getStringShareData(history_infomation, ""), String.class);
            if(list.contains(""+id)){
                list.remove(""+id);
            }
            list.add(""+id);
            PreferenceHelper.ins().storeShareStringData(history_infomation, new Gson().toJson(list));
        }
        PreferenceHelper.ins().storeShareStringData("info"+id, ""+new Gson().toJson(info));
        PreferenceHelper.ins().storeShareStringData("infotime"+id, ""+System.currentTimeMillis()/1000);
        PreferenceHelper.ins().commit();
    }

    /**
     * Parses the string and converts each array element to cls with Gson. Callers pass only
     * non-empty stored lists written by Gson as JSON arrays.
     */
    private static <T>  ArrayList<T> jsonToList(String json, Class<T> cls) {
        ArrayList<T> mList = new ArrayList<T>();
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement el = parser.parse(json);
        JsonObject jsonObject = null;
        if (el.isJsonObject()) {
            jsonObject = el.getAsJsonObject();
        }
        JsonArray jsonArray = null;
        if (el.isJsonArray()) {
            jsonArray = el.getAsJsonArray();
        }
        Iterator it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonElement e = (JsonElement) it.next();
            mList.add(gson.fromJson(e, cls));
        }
        return mList;
    }

    /**
     * Only the two history id lists are blanked. The per-item "video"/"info" entries stay stored,
     * but getVideos and getInfos no longer list them.
     */
    public static void clearDatas() {
        PreferenceHelper.ins().storeShareStringData(history_video, "");
        PreferenceHelper.ins().storeShareStringData(history_infomation, "");
        PreferenceHelper.ins().commit();
    }

    public static boolean checkLikeVideo(String videoId){
        return videoIdList.contains(videoId);
    }

    public static boolean checkLikeInfo(String infomationId){
        return informationIdList.contains(infomationId);
    }

    /**
     * The id list and the object list are updated and persisted independently. An id already
     * present is not added twice, and an object counts as present by its equals.
     */
    public static void saveLikeVideo(IVideo video){
        if(UserManager.ins().isLogin()){
            return;
        }
        if (!videoIdList.contains(String.valueOf(video.getVideoId()))){
            videoIdList.add(String.valueOf(video.getVideoId()));
            PreferenceHelper.ins().storeShareStringData(like_video_id, new Gson().toJson(videoIdList));
            PreferenceHelper.ins().commit();
        }
        if(!videoList.contains(video)){
            videoList.add(video);
            PreferenceHelper.ins().storeShareStringData(like_video, new Gson().toJson(videoList));
            PreferenceHelper.ins().commit();
        }
    }


    public static void removeLikeVideo(IVideo video) {
        if(UserManager.ins().isLogin()){
            return;
        }
        // List.remove returns true only when something was removed, so preferences are rewritten
        // only on an actual change.
        if (videoIdList.remove(String.valueOf(video.getVideoId()))){
            PreferenceHelper.ins().storeShareStringData(like_video_id, new Gson().toJson(videoIdList));
            PreferenceHelper.ins().commit();
        }
        if(videoList.remove(video)){
            PreferenceHelper.ins().storeShareStringData(like_video, new Gson().toJson(videoList));
            PreferenceHelper.ins().commit();
        }
    }

    /**
     * Mirrors saveLikeVideo, keying the id list by getNews_id.
     */
    public static void saveLikeInfo(InforDetail information){
        if(UserManager.ins().isLogin()){
            return;
        }
        if (!informationIdList.contains(String.valueOf(information.getNews_id()))){
            informationIdList.add(String.valueOf(information.getNews_id()));
            PreferenceHelper.ins().storeShareStringData(like_information_id, new Gson().toJson(informationIdList));
            PreferenceHelper.ins().commit();
        }
        if(!informationList.contains(information)){
            informationList.add(information);
            PreferenceHelper.ins().storeShareStringData(like_information, new Gson().toJson(informationList));
            PreferenceHelper.ins().commit();
        }
    }

    /**
     * Mirrors removeLikeVideo for articles.
     */
    public static void removeLikeInfo(InforDetail information) {
        if(UserManager.ins().isLogin()){
            return;
        }
        if (informationIdList.remove(String.valueOf(information.getNews_id()))){
            PreferenceHelper.ins().storeShareStringData(like_information_id, new Gson().toJson(informationIdList));
            PreferenceHelper.ins().commit();
        }
        if(informationList.remove(information)){
            PreferenceHelper.ins().storeShareStringData(like_information, new Gson().toJson(informationList));
            PreferenceHelper.ins().commit();
        }
    }
}
