/*
 * Shows a full-screen bottom popup that lets the viewer toggle a target user's speaking ban or
 * kick them from the room. When isMaster is true it also lets the viewer grant or remove room
 * manager rights. initPopupWindow fills the labels from the target UserBase and wires each button
 * to an HTTP call. Successful replies post a Handler message that relabels a button or, after a
 * kick, dismisses the popup. setContext must come before initPopupWindow because the Activity
 * inflates the view and shows toasts; release clears it along with every view, so the next call
 * rebuilds them.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance that shows the moderation popup for one target user in a room. The
 * popup and its views are built once and reused on every later call until release.
 */
public class MBAuthorityManager implements View.OnClickListener {

    private final static String TAG = "MBAuthorityManager";
    private static MBAuthorityManager instance;
    private static final int RECOVERY_SPEAK = 2; //恢复发言
    private static final int BAN_SPEAK = 1; //禁言
    /**
     * Holds the setRoomManager request type, reusing the speak constants. initPopupWindow sets
     * BAN_SPEAK (1) when the target's manager level is 0 and RECOVERY_SPEAK (2) otherwise. A
     * successful setManager reply flips it, so 1 grants and 2 revokes.
     */
    private int type = BAN_SPEAK;
    private Activity act;
    private PopupWindow popupWindow;
    private View popView;
    private TextView tv_set_manager;
    private TextView tv_shutup;
    private TextView tv_cancel;
    private TextView tv_kickout_mbroom;
    private View click;
    private View splite_line;


    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that first creates the
     * instance. HTTP callbacks post codes 0, 1, 3 and 4 to relabel the ban and manager buttons,
     * and code 2 to close the popup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //禁言
                    tv_shutup.setText("恢复发言");
                    break;
                case 1: //恢复发言
                    tv_shutup.setText("禁言30分钟");
                    break;
                case 2: //取消面板
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                case 3: //设置管理
                    tv_set_manager.setText("取消管理");
                    break;
                case 4: //取消设置
                    tv_set_manager.setText("设置管理");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private MBAuthorityManager() {
    }

    /**
     * Creates the instance lazily on first call; every later caller shares its popup, views and
     * type field.
     */
    public static MBAuthorityManager getInstance() {
        if (instance == null) {
            instance = new MBAuthorityManager();
        }
        return instance;
    }

    public void setContext(Activity act) {
        this.act = act;
    }

    /**
     * 释放页面引用并清除待处理消息
     */
    public void release() {
        this.act = null;
        // Dropping queued messages stops pending relabel or dismiss requests from reaching the
        // views that are nulled below.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        popView = null;
        tv_set_manager = null;
        splite_line = null;
        tv_shutup = null;
        tv_cancel = null;
        tv_kickout_mbroom = null;
        click = null;
    }

    public void initPopupWindow(View anchor, final boolean isMaster, final UserBase mUserBase, final String roomId) {
        // popView and popupWindow are reused across calls. View lookups happen only when the
        // window is built, and release nulls both so they are rebuilt together.
        if (popView == null) {
            popView = act.getLayoutInflater().inflate(R.layout.ppw_authority, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // A non-null background lets outside touches and the back key dismiss the focusable
            // popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            tv_set_manager = (TextView) popView.findViewById(R.id.tv_set_manager);
            splite_line = popView.findViewById(R.id.splite_line);
            tv_shutup = (TextView) popView.findViewById(R.id.tv_shutup);
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
            tv_kickout_mbroom = (TextView) popView.findViewById(R.id.tv_kickout_mbroom);
            click = popView.findViewById(R.id.click);
        }

        if (isMaster) {
            tv_set_manager.setVisibility(View.VISIBLE);
            splite_line.setVisibility(View.VISIBLE);
        } else {
            tv_set_manager.setVisibility(View.GONE);
            splite_line.setVisibility(View.GONE);
        }

        // With a null user, the labels and type keep their values from the previous call, and the
        // set-manager, ban and kick buttons do nothing.
        if (mUserBase != null) {  //用户信息不为空时才判断
            if (mUserBase.getIsBanSpeak() == 1) {
                tv_shutup.setText("恢复发言");
            } else {
                tv_shutup.setText("禁言30分钟");
            }

            if (mUserBase.getManagerLevel() > 0) {  //当前是管理员
                type = RECOVERY_SPEAK;
                tv_set_manager.setText("取消管理");
            } else {    //当前不是管理员
                type = BAN_SPEAK;
                tv_set_manager.setText("设置管理");
            }
        }

        // Listeners are replaced on every call so that they capture this call's user and roomId.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        tv_set_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBase != null) {
                    setManager(mUserBase, roomId);
                }
            }
        });

        tv_shutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBase != null) {
                    // An already banned user (1) sends type 2 to lift the ban; anyone else gets
                    // type 1. Example: isBanSpeak is 0 and the button is tapped; a 200 reply sets
                    // it to 1 and message 0 relabels the button, so the next tap sends 2.
                    if (mUserBase.getIsBanSpeak() == 1) {
                        loadAsync(act, "https://api.liveshow.example/userright/banspeak", 2, mUserBase, roomId);
                    } else {
                        loadAsync(act, "https://api.liveshow.example/userright/banspeak", 1, mUserBase, roomId);
                    }
                }
            }
        });

        tv_kickout_mbroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBase != null) {
                    // Kick uses type 0, which loadAsync leaves out of the request.
                    loadAsync(act, "https://api.liveshow.example/userright/kickuser", 0, mUserBase, roomId);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // The anchor only supplies the window the popup is attached to; since the popup matches
        // the parent's size, BOTTOM with zero offsets fills that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The type parameter shadows the field, so the reply handling below compares the request type,
     * not the manager flag. The method returns without any message when nobody is logged in.
     */
    private void loadAsync(final Activity activity, String url, final int type, final UserBase userBase, String roomId) {
        if (NsApp.mUserBase == null) {
            return;
        }
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("token", NsApp.mUserBase.getToken());
        params.put("dstuid", userBase.getUid());
        if (type != 0) { //type为0是踢人，不传此参数
            params.put("type", type);
        }
        httpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        int code = json.optInt("code");
                        // Only code 200 changes state. The UserBase is updated before the relabel
                        // message, so the next ban tap sends the opposite type. Other codes show
                        // MyToast's text for that code, and unparsable JSON is only printed.
                        if (code == 200) {
                            if (type == BAN_SPEAK) {    //禁言
                                userBase.setIsBanSpeak(1);
                                handler.sendEmptyMessage(0);
                            } else if (type == RECOVERY_SPEAK) {     //恢复发言
                                userBase.setIsBanSpeak(0);
                                handler.sendEmptyMessage(1);
                            } else if (type == 0) {              //踢人
                                handler.sendEmptyMessage(2);
                            }
                        } else {

                            MyToast.MakeToast(activity, MyToast.showMessageByCode(code));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any transport failure shows the same timeout toast and changes nothing.
                MyToast.MakeToast(activity, "连接超时");
            }
        });
    }

    /**
     * Posts the shared type field. Unlike loadAsync, it shows a toast when no one is logged in.
     */
    private void setManager(final UserBase mUserBase, String roomId) {
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(act, "请先登录！");
            return;
        }

        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", type);
        params.put("token", NsApp.mUserBase.getToken());
        params.put("rid", roomId);
        params.put("dstuid", mUserBase.getUid());
        String url = "https://api.liveshow.example/userright/setRoomManager";
        httpClient.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResultInfo baseResult) {
                // The type compared here is the field's value when the reply arrives. Example:
                // with type 1 and a 200 reply, the manager level becomes 1, type becomes 2 and
                // message 3 relabels the button to cancel. A null result from bad JSON shows
                // nothing.
                if (baseResult != null && baseResult.getCode() == 200) {
                    if (type == BAN_SPEAK) { //设置管理成功
                        mUserBase.setManagerLevel(1);
                        type = RECOVERY_SPEAK;
                        handler.sendEmptyMessage(3);
                    } else {                //取消管理成功
                        type = BAN_SPEAK;
                        mUserBase.setManagerLevel(0);
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    if (baseResult != null) {
                        MyToast.MakeToast(act, baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResultInfo baseResult) {

                MyToast.MakeToast(act, "网络连接超时，请重试");

            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isOnSuccess) throws Throwable {
                NSLog.i(TAG, "获取管理数据：" + rawJsonData);
                //解析数据  Gson 解析 成一个实体  返回  并由  onSuccess  接收  转成的对象实体
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResult = null;
                try {
                    // A syntax error is caught and null is returned, so onSuccess or onFailure
                    // receives a null result.
                    baseResult = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(act, "数据解析异常，请重试");
                }
                return baseResult;
            }
        });
    }


}
