/*
 * Wraps the Tencent IM SDK. init configures the SDK with SDK_APP_ID and registers a listener that
 * forwards incoming group messages as events. getTimUserAccount then fetches an identifier and
 * usersig from the app server through API_User and hands them to login, and logOut ends the
 * session. Results reach the caller only through LoginListener: onLoginError covers a failed
 * server request, unparsable data and a failed IM login alike.
 */
package com.aldano.game.utils;

import android.text.TextUtils;

import com.aldano.game.GameEnvironment;
import com.aldano.game.constants.IntCodes;
import com.aldano.game.server.api.API_User;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 腾讯 IM：初始化，按服务端下发的账号与签名登录，登出；收到的群消息以事件 1048577 发给赛事聊天室
 */
public class TimManager {
    /**
     * IM 应用 id，由发布时填写
     */
    public static final int SDK_APP_ID = 0;
    private static final String TAG = "TimManager";
    private static TimManager instance;

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginError();
    }

    public static synchronized TimManager getInstance() {
        if (instance == null) {
            instance = new TimManager();
        }
        return instance;
    }

    public void init() {
        TIMManager.getInstance().init(GameEnvironment.getApp(), new TIMSdkConfig(SDK_APP_ID));
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                for (TIMMessage msg : msgs) {
                    // Messages from any other conversation type are dropped.
                    if (msg.getConversation().getType() == TIMConversationType.Group) {
                        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg, true);
                        // The group id is copied onto the MessageInfo, so each event carries the
                        // group the message came from.
                        info.setPeer(msg.getConversation().getPeer());
                        EventManager.ins().sendEvent(IntCodes.CODE_1048577, 0, 0, info);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 从服务端取 IM 账号（identifier）和签名（usersig），再登录 IM
     */
    public void getTimUserAccount(final LoginListener listener) {
        API_User.ins().getTimUserAccount(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String data, int errCode, String errMsg, int requestCode, boolean fromCache) {
                // Any code other than 200, or an empty body, is reported as an error without
                // calling the IM SDK.
                if (errCode != 200 || TextUtils.isEmpty(data)) {
                    listener.onLoginError();
                    return false;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    // optString yields "" for a missing key, so a body without identifier or
                    // usersig still calls login, with empty values.
                    login(json.optString("identifier"), json.optString("usersig"), listener);
                } catch (Exception e) {
                    // A body that is not a JSON object lands here.
                    listener.onLoginError();
                }
                return false;
            }
        });
    }

    private void login(String identifier, String userSig, final LoginListener listener) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The SDK's error code and description are not passed on to the listener.
                listener.onLoginError();
            }

            @Override
            public void onSuccess() {
                listener.onLoginSuccess();
            }
        });
    }

    public void logOut() {
        // No callback is given, so nothing reports whether logout succeeded.
        TIMManager.getInstance().logout(null);
    }
}
