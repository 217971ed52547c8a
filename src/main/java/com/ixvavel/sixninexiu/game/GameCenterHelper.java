/*
 * Keeps the app's game catalogue and launches games from it. loadVersionList fetches the list from
 * the server, keeps it in static fields and saves the raw JSON in the GAMEVERSION preferences. It
 * then splits the list into a room list and a discovery list. A tap goes through onClick, which
 * checks login and wealth level and then branches on game_type. Web games open in an in-app
 * activity. APK games are checked for installation, prompting download or update if needed, then
 * launched with a server token. Token games open an H5 URL. All state is static and shared for the
 * whole process.
 */
package com.ixvavel.sixninexiu.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VersionResultInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.thridfunc.doutu.aldano.NjGameSdkUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏中心保存数据的帮助类
 * <br/>1.网络获取游戏中心广场数据
 * <br/>2.本地保存游戏中心广场数据
 * <br/>3.获取游戏安装列表数据
 * <br/>4.获取发现广场游戏列表数据
 * <br/>5.获取房间内游戏列表数据
 */
public class GameCenterHelper {
    /**
     * Called by loadVersionList only after a code 200 response has been stored and split into
     * lists; a failed or unparsable request never calls it.
     */
    public interface OnLoadVersionCallBack {
        void onLoadSuccess();
    }

    /**
     * Receives a game token, either at once from the locally saved value or later from the HTTP
     * response handler.
     */
    public interface GetTokenCallBack {
        void getTokenSuccess(String token);
    }

    /**
     * Source tags passed as gameForm or gameType: 1002 for a launch from the discovery square and
     * 1001 for a live room; they pick the FIND- or LIVE- prefix of statistics events.
     */
    public static int GAME_TYPE_FIND = 1002;
    public static int GAME_TYPE_LIVE = 1001;

    //保存获取到的所有游戏的数据
    private static List<Version> versionList = new ArrayList<>();

    //房间内显示的游戏数据集合
    private static List<Version> roomVersionList = new ArrayList<>();

    //广场游戏显示的数据集合
    private static List<Version> discoveryVersionList = new ArrayList<>();
    private static long lastReqTime = 0;
    /**
     * True when the last successful load returned an empty list; getVersionListData checks it so
     * an empty catalogue from the server does not trigger another request on every read.
     */
    private static boolean mResResultNull = false;
    /**
     * Created lazily from the application context the first time the saved list is read or
     * written; getVersionListData and setVersionGameSpf share it.
     */
    public static SharedPreferences versionGameSpf;

    /**
     * 检查游戏安装状态，登录并授权后启动游戏
     */
    public static void startDZPKGame(final Context context, final Version version, final int installPattern,
                                     final RoomInfo roomInfo, int gameForm) {
        // A null version ends here with only a log entry, so the user sees nothing.
        if (version == null) {
            Log.i("GameCenterHelper", "version 为空");
            return;
        }
        // The install check comes before login: when the APK is missing, outdated or still
        // downloading, isPluginApkInstalled shows a dialog or toast itself and returns false, and
        // the launch stops.
        boolean bol = isPluginApkInstalled(context, version, installPattern, gameForm);
        if (!bol) {
            return;
        }
        // Without a logged-in user the launch is handed to the partner login listener registered
        // on NsLive, or a toast is shown when none is set; the user has to tap again after logging
        // in.
        if (NsApp.mUserBase == null) {
            if (NsLive.loginListener != null) {
                NsLive.loginListener.stratLogin();
            } else {
                MyToast.makeToastMiddle(context, "调起合作方登录");
            }
            return;
        }


        // Two token paths: the game with this exact name gets its token from DZPKGameAuthorize and
        // launches with userToken and token extras; every other game uses thirdGameAuthorize,
        // which can reuse a locally saved token, and launches with one login extra that carries
        // the room id, 0 without a room.
        if (TextUtils.equals(version.getGame_name(), "德州扑克")) {
            DZPKGameAuthorize(context, version.getGameId(), new GetTokenCallBack() {
                @Override
                public void getTokenSuccess(String token) {
                    enterGame(NsApp.mUserBase.getToken(), token, context, version);
                }
            });
        } else {
            //获取token格式跳转游戏
            thirdGameAuthorize(context, version.getGameId(), "http://api.liveshow.example/game/common/genToken", new GetTokenCallBack() {
                @Override
                public void getTokenSuccess(String token) {
                    enterGame(NsApp.mUserBase.getToken(),  token,context, version, roomInfo != null ? roomInfo.getRid() : 0);
                }
            });
        }
    }

    //跳转到游戏界面
    private static void enterGame(String userToken, String token, Context context, Version version) {
        // Starts the game's own activity by explicit package and class name;
        // FLAG_ACTIVITY_NEW_TASK lets this work when context is not an Activity.
        ComponentName componentName = new ComponentName(version.getPackage_name(), version.getLaunch_activity_name());
        Intent intent = new Intent();
        intent.putExtra("userToken", userToken);
        intent.putExtra("token", token);
        intent.putExtra("gameId", version.getGameId());
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 以登录参数启动第三方游戏界面
     *
     * @param context
     * @param version
     * @param roomId
     */
    private static void enterGame(String userToken, String token, Context context, Version version, int roomId) {
        StatisticsUtil.onEvent(context, "90114");
        MyToast.MakeToast(NsApp.applicationContext, "正在启动游戏，请稍等...");
        ComponentName componentName = new ComponentName(version.getPackage_name(), version.getLaunch_activity_name());
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_MAIN);
        // The login extra is built by concatenation with single quotes, e.g. uid 123, token abc,
        // game id 7 and room 0 give {'openid':'123','session':'abc','gameid':'7','rid':'0'}.
        String pamams = "{'openid':'" + NsApp.mUserBase.getUid() + "','session':'" +
                token + "','gameid':'"
                + version.getGameId() + "','rid':'" + roomId + "'}";
        intent.putExtra("login", pamams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Set to true once the user cancels an optional update dialog; from then on installApk skips
     * update prompts and isPluginApkInstalled returns true for an outdated game. Nothing in this
     * class sets it back to false.
     */
    private static boolean isUpdate = false;

    public static boolean isPluginApkInstalled(Context context, Version version, int installPattern, int gameForm) {
        int version_code = 0;
        if (version != null) {
            version_code = version.getVersion_code();
        }
        // The local APK path is derived from the download URL; the file is only used by the branch
        // that installs an already downloaded APK.
        String savePath = GameFileUtil.getApkLocalPath(version.getApp_download_url());//apk保存目录
        File file = new File(savePath);
        int type = GameFileUtil.doType(context.getPackageManager(), version.getPackage_name(), version_code);
        // Branch order matters: an installed current game returns true at once. Otherwise a
        // finished download larger than 10000 bytes is installed directly, before any dialog. A
        // missing or outdated game gets a dialog only when no download runs, and a running
        // download just shows a toast.
        if (type == GameFileUtil.INSTALLED) {
            return true;
        } else if (GameFileUtil.isApkDownload && file != null && file.exists() && file.length() > 10000) {
            UpdateService.installApk(context, file);
            return false;
        } else if (type == GameFileUtil.UNINSTALLED && !UpdateService.isDownloading) {
            installApk(context, version, context.getString(R.string.dialog_title_install, version.getGame_name()), false, installPattern, gameForm);
            return false;
        } else if (type == GameFileUtil.INSTALLED_UPDATE && !UpdateService.isDownloading) {
            installApk(context, version, context.getString(R.string.dialog_title_update), true, installPattern, 0);
            // Returns isUpdate as it was before the prompt. It is false on the first prompt, so
            // the launch waits. After the user has skipped an optional update it is true:
            // installApk returns at once and the older installed version launches.
            return isUpdate;
        } else if (UpdateService.isDownloading) {
            Toast.makeText(context, "正在下载中，请稍等", Toast.LENGTH_SHORT).show();
            return false;
        }

        return false;
    }


    /**
     * @param context
     * @param message
     * @param isUpdate
     * @param installPattern 安装模式,仅针对德州
     */
    public static void installApk(final Context context, final Version version, final String message, final boolean isUpdate, final int installPattern, final int gameForm) {
        // Only update prompts are suppressed after an optional update was skipped; first-install
        // prompts are always shown.
        if (isUpdate && GameCenterHelper.isUpdate) {
            return;
        }
        StatisticsUtil.onEvent(context, "90112");
        // Clears the finished-download flag so the install-from-file branch in
        // isPluginApkInstalled is not taken again until GameFileUtil.isApkDownload becomes true
        // again.
        GameFileUtil.isApkDownload = false;
        // context must be an Activity here, since the cast is needed to read the display width.
        Display side = ((Activity) context).getWindowManager().getDefaultDisplay();
        int dialogWith = side.getWidth();
        // The dialog is shown before its window is sized and given custom content, because
        // AlertDialog installs its own content when first shown; width is three quarters of the
        // display, e.g. 1080 px gives 810 px.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dialogWith * 3 / 4;
        window.setAttributes(lp);
        View initView;
        LayoutInflater inflater = LayoutInflater.from(context);
        initView = inflater.inflate(R.layout.ns_checkupdate_util, null);
        window.setContentView(initView);

        String updateMessage = message;
        // For an update, the server's version_info replaces the generic message when it is not
        // empty; installs always use the passed message.
        if (isUpdate && !TextUtils.isEmpty(version.getVersion_info())) {
            updateMessage = version.getVersion_info();
        }
        LinearLayout rlContent = (LinearLayout) initView.findViewById(R.id.ll_updata_content);
        // Fixes the content area at 250 by 180 dp, converted to pixels.
        rlContent.setLayoutParams(new RelativeLayout.LayoutParams(Utils.dip2px(NsApp.applicationContext, 250),
                Utils.dip2px(NsApp.applicationContext, 180)));
        TextView titleTx = (TextView) initView.findViewById(R.id.title);
        titleTx.setText(version.getGame_name());
        TextView msgTxt = (TextView) initView.findViewById(R.id.update_content);
        // Hides the version row and the ignore option of the shared update layout, leaving title,
        // message and two buttons.
        initView.findViewById(R.id.rl_version).setVisibility(View.GONE);
        initView.findViewById(R.id.ll_ignore_view).setVisibility(View.GONE);
        msgTxt.setText(updateMessage);
        TextView tvUpdate = (TextView) initView.findViewById(R.id.update);
        tvUpdate.setText(R.string.dialog_positive);
        TextView tvCancel = (TextView) initView.findViewById(R.id.cancel);
        tvCancel.setText(R.string.dialog_negative);

        // Confirm logs statistics and hands name, URL, install pattern, game id and source to
        // UpdateService for the download; the dialog closes in every case.
        tvUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent(context, "90113");
                hasGameFromByConfirm(gameForm, version);
                Intent intent = new Intent(context, UpdateService.class);
                if (version != null) {
                    intent.putExtra("KeyGameName", version.getGame_name());
                    intent.putExtra("KeyDownUrl", version.getApp_download_url());
                    intent.putExtra("installpattern", installPattern);
                    intent.putExtra("KeyGameId", version.getGameId());
                    intent.putExtra("KeyGameFrom", gameForm);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, "请检查当前网络是否畅通，", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        // Cancelling an optional update (is_force_update 0) sets the shared isUpdate flag;
        // cancelling a forced update or a first install sets nothing, so the prompt comes back on
        // the next tap.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasGameFromByCancel(gameForm, version);
                if (isUpdate && version.getIs_force_update() == 0) {
                    GameCenterHelper.isUpdate = true;
                }
                dialog.dismiss();
            }
        });


    }

    /**
     * Logs FIND-CONFIRM- or LIVE-CONFIRM- plus the game id; any other gameForm, such as the 0
     * passed for updates, logs nothing.
     */
    private static void hasGameFromByConfirm(int gameForm, Version version) {
        if (gameForm == GAME_TYPE_FIND) {
            StatisticsUtil.onEvent("FIND-CONFIRM-" + version.getGameId());
        } else if (gameForm == GAME_TYPE_LIVE) {
            StatisticsUtil.onEvent("LIVE-CONFIRM-" + version.getGameId());
        }
    }

    /**
     * Same rule as the confirm variant, with CANCEL in the event name.
     */
    private static void hasGameFromByCancel(int gameForm, Version version) {
        if (gameForm == GAME_TYPE_FIND) {
            StatisticsUtil.onEvent("FIND-CANCEL-" + version.getGameId());
        } else if (gameForm == GAME_TYPE_LIVE) {
            StatisticsUtil.onEvent("LIVE-CANCEL-" + version.getGameId());
        }
    }

    /**
     * 第三方游戏授权获取 TOKEN
     * 本地有登录状态保存
     *
     * @param context
     * @param gameId
     * @param getTokenCallback
     */
    public static void thirdGameAuthorize(final Context context, final String gameId, String downloadUrl, final GetTokenCallBack getTokenCallback) {
        // Returns silently without a user, and the callback is never called.
        if (NsApp.mUserBase == null) {
            return;
        }
        // The progress dialog needs an Activity context; every path below dismisses it.
        final Dialog mDialog = Utils.showProgressDialog((Activity) context, "加载游戏中……", true);
        mDialog.show();
        //本地有登录状态保存
        String localGMToken = MySharedPrefs.read(context, "" + NsApp.mUserBase.getUid(), gameId);
        if (!TextUtils.isEmpty(localGMToken)) {
            getTokenCallback.getTokenSuccess(localGMToken);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return;
        }
        //获取 TOKEN
        NSAsyncHttpClient nsAsync = NSAsyncHttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("game_id", gameId);
        nsRequestParams.put("os", "android");
        // Only a body whose code field is 200 passes its data string to the callback; other codes
        // show a toast, and a body that is not JSON is only logged.
        nsAsync.get("http://api.liveshow.example/user/getuserinfo", nsRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (responseBody != null) {
                    try {
                        JSONObject obj = new JSONObject(responseBody);
                        if (obj.optInt("code") == 200) {
                            getTokenCallback.getTokenSuccess(obj.optString("data"));
                        } else {
                            Utils.MakeToast("获取游戏token失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   String responseBody, Throwable error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Utils.MakeToast("服务器连接超时");
            }
        });
    }

    /**
     * 获取德州扑克SessionToken
     */
    public static void DZPKGameAuthorize(final Context context, String gameId, final GetTokenCallBack getTokenCallback) {
        // Unlike thirdGameAuthorize, this always asks the server, builds a new client instead of
        // the shared instance, and shows the progress dialog only from onStart when the request
        // begins.
        if (NsApp.mUserBase == null) {
            return;
        }
        NSAsyncHttpClient nsAsync = new NSAsyncHttpClient();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("game_id", gameId);
        nsRequestParams.put("os", "android");
        final Dialog mDialog = Utils.showProgressDialog((Activity) context, "加载游戏中……", true);
        nsAsync.get("http://api.liveshow.example/user/getuserinfo", nsRequestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Utils.MakeToast("服务器连接超时");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (responseBody != null) {
                            try {
                                JSONObject obj = new JSONObject(responseBody);
                                if (obj.optInt("code") == 200) {
                                    String token = obj.optString("data");
                                    getTokenCallback.getTokenSuccess(token);
                                } else {
                                    Utils.MakeToast("获取游戏token失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mDialog.show();
                    }
                });
    }


    /**
     * 加载游戏列表数据
     */
    public static void loadVersionList(final OnLoadVersionCallBack mCallback) {
        // Fetches the full catalogue. Nothing happens on failure, and a body Gson cannot parse
        // gives a null response that onSuccess ignores. In both cases the callback is not called
        // and the old lists stay.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        String url = "http://api.liveshow.example/game/common/newGameList";
        client.get(url, null, new BaseJsonHttpResponseHandler<VersionResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, VersionResultInfo response) {
                if (response != null && response.getCode() == 200) {
                    // The server list replaces the cached one as it is, without the game_type
                    // filter that getVersionListData applies to saved JSON.
                    versionList = response.getData();
                    // Remembers an empty server result so getVersionListData does not request
                    // again; a null data field counts as not empty.
                    if (versionList != null && versionList.size() == 0) {
                        mResResultNull = true;
                    } else {
                        mResResultNull = false;
                    }
                    // Order: the room and discovery lists are rebuilt from the new list, the raw
                    // JSON is saved for the next cold start, and only then is the caller told.
                    initSperateVersionList();
                    setVersionGameSpf(rawJsonResponse);
                    if (mCallback != null) {
                        mCallback.onLoadSuccess();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, VersionResultInfo
                    errorResponse) {

            }

            @Override
            protected VersionResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson;
                VersionResultInfo versionResultInfo = null;
                gson = gsonb.create();
                try {
                    versionResultInfo = gson.fromJson(rawJsonData, VersionResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return versionResultInfo;
            }
        });
    }

    /**
     * 获取最新加载到的数据
     * 先从全局静态数据集合获取，如果没有获取到，再从保存到本地的JSON串获取
     * 如果在本地也没有获取到JSON串，则触发新的加载
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static List<Version> getVersionListData() {
        // Three sources in order: the in-memory list, the JSON saved by setVersionGameSpf, and
        // last a background reload whose result comes later, so this call can still return an
        // empty list.
        if (versionList != null && versionList.size() > 0) {
            return versionList;
        }
        if (versionGameSpf == null) {
            versionGameSpf = NsApp.applicationContext.getSharedPreferences("GAMEVERSION", Activity.MODE_PRIVATE);
        }
        String versionStr = versionGameSpf.getString("versionGame", "");
        Gson gson;
        GsonBuilder gsonb = new GsonBuilder();
        gson = gsonb.create();
        VersionResultInfo versionResultInfo = null;
        try {
            versionResultInfo = gson.fromJson(versionStr, VersionResultInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Only a saved response with code 200 replaces the list; otherwise the current list is
        // kept.
        if (versionResultInfo != null && versionResultInfo.getCode() == 200) {
            versionList = versionResultInfo.getData();
            // Removal walks by index and steps back after each removal so the element shifted into
            // slot i is checked too. For [A type 1, B type 2, C type 1], B is removed at i=1, i
            // drops to 0, and the loop then checks index 1 again, now C.
            for (int i = 0; i < versionList.size(); i++) {
                // 只保留类型为1且不是4015的游戏
                if (versionList.get(i).getGame_type() != 1|| TextUtils.equals(versionList.get(i).getGameId(), "4015")) {
                    versionList.remove(i);
                    i--;
                }
            }
        }
        // A reload is requested only when the list is empty and the last server answer was not an
        // empty list; a null list skips it.
        if (versionList != null && versionList.size() == 0 && !mResResultNull) {
            loadVersionList(null);
        }
        return versionList;
    }

    /**
     * 获取最新房间游戏的列表数据
     *
     * @return
     */
    public static List<Version> getRoomVersionListData() {
        // Rebuilt only while empty, so once filled the room list keeps its contents until
        // initSperateVersionList runs again, as it does after each successful load.
        if (roomVersionList != null && roomVersionList.size() > 0) {
            return roomVersionList;
        }
        initSperateVersionList();
        return roomVersionList;
    }

    /**
     * 获取最新广场游戏的列表数据
     *
     * @return
     */
    public static List<Version> getDiscoveryVersionListData() {
        if (discoveryVersionList != null && discoveryVersionList.size() > 0) {
            return discoveryVersionList;
        }
        initSperateVersionList();
        return discoveryVersionList;
    }

    /**
     * 初始化最新获取到的游戏列表数据
     * 分类显示进房间游戏内和广场内
     * 显示位置为2的只加入房间列表，为3的只加入广场列表，其余两处都加入
     */
    public static void initSperateVersionList() {
        // Once non-empty, every call to getVersionListData returns the same static list, so the
        // removal of game 4016 below edits the master list itself and the i-- keeps the index in
        // step.
        if (getVersionListData() == null) {
            return;
        }
        // Both lists are cleared and refilled in place, so callers holding a list from the getters
        // see the new contents.
        roomVersionList.clear();
        discoveryVersionList.clear();
        for (int i = 0; i < getVersionListData().size(); i++) {
            Version version = getVersionListData().get(i);
            int support_version;
            try {
                // A game whose support_version exceeds 207 is left out of both lists, e.g. 208 is
                // skipped while 207 and an unparsable value, treated as 0, are kept.
                support_version = Integer.parseInt(version.getsupport_version());
            } catch (Exception e) {
                e.printStackTrace();
                support_version = 0;
            }
            if (207 < support_version) {
                continue;
            }
            // show_position 2 goes to the room list only, 3 to the discovery list only, and any
            // other value to both.
            if (version.getShow_position() == 2) {
                // Game 4016 in position 2 is also removed from the master list, so later reads of
                // versionList no longer contain it.
                if (TextUtils.equals(version.getGameId(), "4016")) {
                    getVersionListData().remove(i);
                    i--;
                    continue;//游戏4016从列表中移除
                } else if (TextUtils.equals(version.getGame_name(), "爱神之箭")) {
                    // The game with this name is listed only for a logged-in user whose wealth
                    // level reaches its limitlevel; without a user it is left out.
                    if (NsApp.mUserBase != null && NsApp.mUserBase.getWealthlevel() >= version.getLimitlevel()) {
                        roomVersionList.add(version);
                    }
                } else {
                    roomVersionList.add(version);
                }
            } else if (version.getShow_position() == 3) {
                if (TextUtils.equals(version.getGame_name(), "爱神之箭")) {
                    if (NsApp.mUserBase != null && NsApp.mUserBase.getWealthlevel() >= version.getLimitlevel()) {
                        discoveryVersionList.add(version);
                    }
                } else {
                    discoveryVersionList.add(version);
                }
            } else {
                if (TextUtils.equals(version.getGame_name(), "爱神之箭")) {
                    if (NsApp.mUserBase != null && NsApp.mUserBase.getWealthlevel() >= version.getLimitlevel()) {
                        roomVersionList.add(version);
                        discoveryVersionList.add(version);
                    }
                } else {
                    roomVersionList.add(version);
                    discoveryVersionList.add(version);
                }
            }
        }
        // Sorted ascending by show_sort, e.g. 5, 1, 3 become 1, 3, 5. Collections.sort is stable,
        // so equal values keep list order, and a null element compares equal to anything.
        Collections.sort(roomVersionList, new Comparator<Version>() {
            @Override
            public int compare(Version ver1, Version ver2) {
                if (ver1 == null || ver2 == null) {
                    return 0;
                }
                if (ver1.getShow_sort() > ver2.getShow_sort()) {
                    return 1;
                } else if (ver1.getShow_sort() < ver2.getShow_sort()) {
                    return -1;
                }
                return 0;
            }
        });
        // Both lists end sorted by the same ascending show_sort rule.
        Collections.sort(discoveryVersionList, sortComparator);
        Collections.sort(roomVersionList, sortComparator);
    }

    /**
     * Raw Comparator used on Version lists; it compares by show_sort only and treats nulls as
     * equal.
     */
    private static Comparator sortComparator = new Comparator<Version>() {
        @Override
        public int compare(Version ver1, Version ver2) {
            if (ver1 == null || ver2 == null) {
                return 0;
            }
            if (ver1.getShow_sort() > ver2.getShow_sort()) {
                return 1;
            } else if (ver1.getShow_sort() < ver2.getShow_sort()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * 根据游戏的名称从游戏列表数据集合中获取Bean
     *
     * @param gameName
     * @return
     */
    public static Version getVersion(String gameName) {
        // Returns the first game whose name matches exactly, using getVersionListData, which may
        // only start a background reload and leave this returning null.
        if (TextUtils.isEmpty(gameName)) {
            return null;
        }
        List<Version> list = getVersionListData();
        if (list != null && list.size() > 0) {
            for (Version version : list) {
                if (TextUtils.equals(version.getGame_name(), gameName)) {
                    return version;
                }
            }
        }
        return null;
    }

    /**
     * 保存广场游戏的版本数据
     *
     * @param data
     */
    @SuppressWarnings("deprecation")
    public static void setVersionGameSpf(String data) {
        // Stores the raw JSON under versionGame; commit writes synchronously, so the data is saved
        // before loadVersionList calls back.
        if (versionGameSpf == null) {
            versionGameSpf = NsApp.applicationContext.getSharedPreferences("GAMEVERSION", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = versionGameSpf.edit();
        edit.putString("versionGame", data);
        edit.commit();
    }

    /**
     * 统计游戏的点击数据
     *
     * @param act
     * @param version
     * @param gameType
     */
    public static void onClick(Activity act, Version version, RoomInfo roomInfo, int gameType, boolean isFinishRoom) {
        // Logs a FIND- or LIVE- event and an ad click with 4 for discovery or 3 for live plus the
        // game id, then delegates. The launch overload takes isFinishRoom before the form, so
        // gameType is passed as gameForm.
        if (gameType == GAME_TYPE_FIND) {
            StatisticsUtil.onEvent("FIND-" + version.getGameId());
            StatisticsUtil.submitAdClickEvent(4, version.getGameId(), 1);
        } else if (gameType == GAME_TYPE_LIVE) {
            StatisticsUtil.onEvent("LIVE-" + version.getGameId());
            StatisticsUtil.submitAdClickEvent(3, version.getGameId(), 1);
        }
        onClick(act, version, roomInfo, isFinishRoom, gameType);
    }

    /**
     * 点击启动游戏
     *
     * @param act
     * @param version
     */
    public static void onClick(final Activity act, final Version version,  final RoomInfo roomInfo, boolean isFinishRoom, final int gameForm) {
        // Checks run in order: a null version does nothing, a missing user opens login, and a
        // wealth level below limitlevel shows a toast naming that level; only then does game_type
        // choose the launch.
        if (version == null) {
            return;
        }
        if (NsApp.mUserBase == null) {
            Utils.startLogin(act, act.getResources().getString(R.string.live_login_game));
            return;
        }
        if (NsApp.mUserBase.getWealthlevel() < version.getLimitlevel()) {
            MyToast.MakeToast(act, "等级不足，" + version.getLimitlevel() + "富以下不允许进行该游戏！");
            return;
        }
        switch (version.getGame_type()) {
            case 1:
                // Web game: show_type 3 and 5 open AdvertiseActivity with isScree false and true,
                // and only 3 is guarded against fast double taps; any other show_type opens
                // LiveRoomGamesActivity with a signed URL.
                if (version.getShow_type() == 3) {
                    if (Utils.isFastDoubleClickForGame()) {
                        return;
                    }
                    Intent intent = new Intent(act, AdvertiseActivity.class);
                    intent.putExtra("url", version.getGame_url());
                    intent.putExtra("title", version.getGame_name());
                    intent.putExtra("desc", version.getVersion_info());
                    intent.putExtra("noShare", !version.isShare());
                    intent.putExtra("isScree", "false");
                    act.startActivity(intent);
                } else if (version.getShow_type() == 5) {
                    Intent intent = new Intent(act, AdvertiseActivity.class);
                    intent.putExtra("url", version.getGame_url());
                    intent.putExtra("title", version.getGame_name());
                    intent.putExtra("desc", version.getVersion_info());
                    intent.putExtra("noShare", !version.isShare());
                    intent.putExtra("isScree", "true");
                    act.startActivity(intent);
                } else {
                    StatisticsUtil.onEvent(act, "90110");
                    String reqTime = Utils.getCurrentTime();
                    // ncode is computed by Utils.getAuthValue over the user token, IMEI, the
                    // literal 1 and the request time, the same values that are appended to the URL
                    // as token, imei, os=1 and reqtime.
                    String nCode = Utils.getAuthValue(NsApp.mUserBase.getToken() + NsApp.IMEIcode + "1" + reqTime);
                    Intent intent = new Intent(act, LiveRoomGamesActivity.class);
                    if(roomInfo != null){
                        intent.putExtra("roomId",roomInfo.getRid());
                    }
                    intent.putExtra("show_type", version.getShow_type());
                    intent.putExtra("url",
                            version.getGame_url()
                                    + "&token="
                                    + NsApp.mUserBase.getToken()
                                    + "&imei="
                                    + NsApp.IMEIcode
                                    + "&os=1&reqtime="
                                    + reqTime
                                    + "&ncode="
                                    + nCode);
                    NSLog.d("sdvsvsvs", version.getGame_url());
                    intent.putExtra("gameName", version.getGame_name());
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.activity_games_bottom_in,R.anim.activity_games_bottom_out);
                }
                break;
            case 2:
                // game_type 2 runs built-in features: the named game enters a room through
                // Utils.enterCupidRoom and finishes the caller only when that returns true and
                // isFinishRoom is set; game 4016 only logs an event.
                if (TextUtils.equals(version.getGame_name(), "爱神之箭")) {
                    StatisticsUtil.onEvent("901081");
                    if (Utils.enterCupidRoom(act)) {
                        if (isFinishRoom) {
                            act.finish();
                        }
                    }
                } else if (TextUtils.equals(version.getGameId(), "4016")) {
                    StatisticsUtil.onEvent("901082");
                }
                break;
            case 4:
                if (Utils.isFastDoubleClickForGame()) {
                    return;
                }
                // Native APK game, launched with installPattern 0.
                startDZPKGame(act, version, 0,roomInfo, gameForm);
                break;
            case 5:
                //获取token格式跳转游戏
                thirdGameAuthorize(act, version.getGameId(), "http://api.liveshow.example/game/common/genToken", new GetTokenCallBack() {
                    @Override
                    public void getTokenSuccess(String token) {
                        startThirdH5(act, version, token,roomInfo == null ? 1 : roomInfo.getRid());
                    }
                });
                break;
            default:
                break;
        }
    }

    public static void startThirdH5(Activity act, Version version, String token,int roomId) {
        if (version == null) {
            MyToast.MakeToast(act, "游戏数据异常！请重新打开APP。");
            return;
        }
        String url = version.getGame_url();
        // The URL gets game id, user, token, room and device parameters before either activity
        // receives it.
        url = getThirdH5Url(url, version.getGameId(), token, roomId);

        // show_type 3 opens AdvertiseActivity behind a double-tap guard; every other value opens
        // LiveRoomGamesActivity, which also receives the room id.
        if (version.getShow_type() == 3) {
            if (Utils.isFastDoubleClickForGame()) {
                return;
            }
            Intent intent = new Intent(act, AdvertiseActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", version.getGame_name());
            intent.putExtra("desc", version.getVersion_info());
            intent.putExtra("noShare", !version.isShare());
            act.startActivity(intent);
        } else {
            Intent intent = new Intent(act, LiveRoomGamesActivity.class);
            intent.putExtra("roomId",roomId);
            intent.putExtra("url", url);
            intent.putExtra("gameName", version.getGame_name());
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.activity_games_bottom_in,R.anim.activity_games_bottom_out);

        }
    }

    public static String getThirdH5Url(String url, String gameId, String token, int roomId) {
        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains("?")) {
            stringBuffer.append("&");
        } else {
            stringBuffer.append("?");
        }
        stringBuffer.append("gameId=").append(gameId).append("&openid=").append(NsApp.mUserBase.getUid())
                .append("&accessToken=").append(token)
                .append("&rid=").append(roomId)
                .append("&imei=").append(NsApp.IMEIcode)
                .append("&os=").append(1);

        return stringBuffer.toString();
    }

    /**
     * Returns at once with the token already saved for this user and game, or an empty string,
     * while a background request refreshes the saved value; the first call for a game therefore
     * returns empty and later calls return the token stored by an earlier one.
     */
    public static String getAldaNoGameToken(final String gameId) {
        if (NsApp.mUserBase == null) {
            NSLog.e("GameCenterHelper", "getAldaNoGameToken mUserBase = null ");
            return "";
        }
        //本地有登录状态保存
        final String localGMToken = MySharedPrefs.read(NsApp.applicationContext, "" + NsApp.mUserBase.getUid(), gameId);
        Log.i("GameCenterHelper", "localGMToken empty = " + TextUtils.isEmpty(localGMToken));
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("game_id", gameId);
        params.put("os", "android");
        // The user token travels in the URL; game id and os go as request parameters.
        client.get("http://api.liveshow.example/game/common/genToken?token=" + NsApp.mUserBase.getToken(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optInt("code") == 200) {
                            // Here data is an object whose token field is read, unlike the plain
                            // data string used by thirdGameAuthorize; a missing field throws and
                            // is only logged.
                            String token = obj.getJSONObject("data").getString("token");
                            // Writes only when the token differs from the value read before the
                            // request, so an unchanged token costs no write.
                            if (!TextUtils.equals(localGMToken, token)) {
                                MySharedPrefs.write(NsApp.applicationContext, "" + NsApp.mUserBase.getUid(),
                                        gameId, token);
                                Log.i("GameCenterHelper", "获取游戏数据，保存到本地");
                            }
                            // A pending game link in NjGameSdkUtils.tempClickGameLink is cleared
                            // before it is broadcast as start_nj_game_in_maintab with a gameUrl
                            // extra, so the same link is sent only once.
                            if (!TextUtils.isEmpty(NjGameSdkUtils.tempClickGameLink)) {
                                String tempClickGameLink = NjGameSdkUtils.tempClickGameLink;
                                NjGameSdkUtils.tempClickGameLink = null;
                                Bundle bundle = new Bundle();
                                bundle.putString("gameUrl", tempClickGameLink);
                                AppBroadcastHelper.getInstance().sendBroadcast("start_nj_game_in_maintab", bundle);
                            }
                        } else {
                            NSLog.e("获取游戏token失败 code=" + obj.optInt("code"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // Failures are ignored; the locally saved token, if any, stays in use.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String error_response, Throwable e) {
            }
        });

        if (!TextUtils.isEmpty(localGMToken)) {
            return localGMToken;
        }
        return "";
    }
}
