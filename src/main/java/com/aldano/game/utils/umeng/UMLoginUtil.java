/*
 * Runs third-party login through the Umeng share API for QQ, WeChat and Sina. login clears any
 * stored authorization for the platform, then asks the SDK for the user's platform info. The
 * answer comes back asynchronously to the one shared listener. That listener pulls the token and
 * id into fields, saves the platform name to preferences, and hands the data to a QQ or WeChat
 * handler. The handler builds the nickname, avatar and sex values and reports them through the
 * stored LoginCallBack. deleteAuth reuses the saved platform name to revoke that authorization
 * later.
 */
package com.aldano.game.utils.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

/**
 * 类描述：友盟登录
 */
public class UMLoginUtil {
    private Activity mContext;
    private UMShareAPI mShareAPI = null;
    private LoadingDialog dialog;
    private LoginCallBack loginCallBack;

    /**
     * Written by the listener before the handlers read it. If new data lacks the token key, the
     * value from an earlier login stays.
     */
    private String access_token = "";//token
    /**
     * Set from "uid" for Sina in the listener and for WeChat in handlerWeixinInfo. The QQ handler
     * uses its own local openId instead.
     */
    private String openId = "";//新浪需要用到的userId，其他的为openId

    public UMLoginUtil(Activity context) {
        this.mContext = context;
        mShareAPI = UMShareAPI.get(context);
        // The dialog's text is cleared here, and the listener closes it on complete, error and
        // cancel.
        dialog = new LoadingDialog(mContext);
        dialog.setContent("");

    }


    public void login(SHARE_MEDIA platform, LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        // A missing WeChat app only shows a toast; the request below is still sent.
        if (platform == SHARE_MEDIA.WEIXIN) {
            if (!mShareAPI.isInstall(mContext, platform)) {
                ToastUtil.showToast(GameEnvironment.getString2(R.string.uninstallWx));
            }
        }
        /**begin invoke umeng api**/
        mShareAPI.deleteOauth(mContext, platform, null);
        // Returns at once; the outcome arrives later in platformInfoListener.
        mShareAPI.getPlatformInfo(mContext, platform, platformInfoListener);
    }


    public void deleteAuth() {
        // The name is saved by onComplete after a login; an empty value means no login has
        // finished, so there is nothing to revoke.
        String platformStr = PreferenceHelper.ins().getStringShareData("third_platform", "");
        if (StringUtil.isEmpty(platformStr)) {
            return;
        }
        SHARE_MEDIA enumPlatform = SHARE_MEDIA.convertToEmun(platformStr);
        // Because the shared listener is passed, a finished revoke also runs onComplete, which
        // parses whatever data the SDK returns.
        mShareAPI.deleteOauth(mContext, enumPlatform, platformInfoListener);
    }


    UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Closed first so the dialog goes away even when data is null and the method returns.
            SocializeUtils.safeCloseDialog(dialog);
            StringBuilder sb = new StringBuilder();
            // Null data returns before the platform is saved and before any callback, so the
            // caller hears nothing.
            if (data == null) return;
            for (String key : data.keySet()) {
                sb.append(key + " = ");
                sb.append(data.get(key) + " ");
                // For WeChat the scan stops at access_token, but handlerWeixinInfo scans the whole
                // map again.
                if (platform == SHARE_MEDIA.WEIXIN && key.equals("access_token")) {
                    access_token = data.get(key) == null ? "" : data.get(key).toString();
                    break;
                } else if (platform == SHARE_MEDIA.SINA) {
                    if (key.equals("accessToken ")) {
                        access_token = data.get(key) == null ? "" : data.get(key).toString();
                    }
                    if (key.equals("uid")) {
                        openId = data.get(key) == null ? "" : data.get(key).toString();
                    }
                } else if (platform == SHARE_MEDIA.QQ) {
                    if (key.equals("accessToken")) {
                        access_token = data.get(key) == null ? "" : data.get(key).toString();
                    }
                }
            }
            // Stores the enum's string form, which deleteAuth turns back into a SHARE_MEDIA. It is
            // committed straight away so it survives a restart.
            PreferenceHelper.ins().storeShareStringData("third_platform", platform.toString());
            PreferenceHelper.ins().commit();
            // Only QQ and WeChat reach onSuccess; for Sina and any other platform the token is
            // stored but no callback fires.
            switch (platform) {
                case QQ:
                    handlerQQInfo(data);
                    break;
                case WEIXIN:
                    handlerWeixinInfo(data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // On error the message, or null when there is no throwable, goes to onFailed, and a
            // retry toast is shown either way.
            SocializeUtils.safeCloseDialog(dialog);
            if (t != null) {
                DLOG.e(t.getMessage());
            }
            if (loginCallBack != null) {
                loginCallBack.onFailed(t != null ? t.getMessage() : null);
            }
            ToastUtil.showCenterToast("登录失败，请重试；");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel only closes the dialog; the LoginCallBack is not told.
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * QQ的登录处理
     *
     * @param data
     */
    private void handlerQQInfo(Map<String, String> data) {
        if (data != null) {
            // This local openId shadows the field, so a QQ login leaves the field's earlier value
            // untouched.
            String nick = "", head = "", openId = "", sex = "";
            for (String key : data.keySet()) {
                if (key.equals("name")) {
                    nick = data.get(key) == null ? "" : data.get(key).toString();
                }
                if (key.equals("iconurl")) {
                    head = data.get(key) == null ? "" : data.get(key).toString();
                }
                if (key.equals("openid")) {
                    try {
                        openId = data.get(key) == null ? "" : data.get(key).toString();
                    } catch (Exception e) {
                        openId = "";
                    }
                }
                // Maps gender text to a code: "男" gives "1", "女" gives "2", anything else gives
                // "0". If the key is missing, sex stays "".
                if (key.equals("gender")) {
                    String gender = data.get(key) == null ? "" : data.get(key).toString();
                    if (TextUtils.equals("男", gender))
                        sex = "1";
                    else if (TextUtils.equals("女", gender))
                        sex = "2";
                    else
                        sex = "0";
                }

            }
            if (loginCallBack != null) {
                // access_token here is the field the listener filled from the "accessToken" key.
                loginCallBack.onSuccess(openId, nick, head, sex, access_token);
            }
        }
    }

    /**
     * 微信的登录处理
     *
     * @param data
     */
    private void handlerWeixinInfo(Map<String, String> data) {
        if (data != null) {
            // No local openId here, so the uid is written to the field and is kept after this
            // login.
            String nick = "", head = "", sex = "";
            for (String key : data.keySet()) {
                if (key.equals("name")) {
                    nick = data.get(key) == null ? "" : data.get(key).toString();
                }
                if (key.equals("iconurl")) {
                    head = data.get(key) == null ? "" : data.get(key).toString();
                }
                if (key.equals("uid")) {
                    openId = data.get(key) == null ? "" : data.get(key).toString();
                }
                if (key.equals("gender")) {
                    String gender = data.get(key) == null ? "" : data.get(key).toString();
                    if (TextUtils.equals("男", gender))
                        sex = "1";
                    else if (TextUtils.equals("女", gender))
                        sex = "2";
                    else
                        sex = "0";

                }
            }
            if (loginCallBack != null) {
                // Reports the same five values in the same order as the QQ handler.
                loginCallBack.onSuccess(openId, nick, head, sex, access_token);
            }
        }

    }
}
