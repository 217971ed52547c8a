/*
 * Holds the logged-in user in memory and mirrors it to shared preferences as JSON. The same
 * preferences also store the login type, phone, search history and a room notice. saveUserInfo
 * persists the user, loadUserInfo restores it at start-up, and logout clears it along with caches
 * and the live SDK session while broadcasting events. The getters and setters read or write the
 * shared static loginUser. checkLogin and checkRegister validate form input and toast the first
 * problem they find.
 */
package com.aldano.game.utils.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.GiftEntry;
import com.aldano.game.server.entry.User;
import com.aldano.game.utils.FileUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.umeng.UMLoginUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.StringUtil;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserManager {
    private static final String KEY_USER_INFO            = "key_user_info";
    private static final String KEY_LOGIN_TYPE           = "key_login_type";
    private static final String KEY_PHONE                = "key_phone";
    private static final String KEY_UNIONID              = "key_unionid";
    private static final String PUSH_CHANNEL_ID          = "push_channel_id";
    private static final String IMAGE_SERVER_DOMAIN      = "image_server_domain";
    private static final String HTTP_SERVER_DOMAIN       = "http_domain";
    private static final String USER_SERVER_DOMAIN       = "user_domain";
    private static final String KEY_LOGIN_ACCOUNT        = "key_login_account";
    private static final String KEY_PASSWORD             = "key_password";
    private static final String KEY_LOGIN_TOKEN          = "key_login_token";
    private static final String KEY_SEARCH_HISTORY       = "searchHistory";
    private static final String KEY_IS_THIRD             = "isThirdLogin";//是否是第三方登录
    public static final String ROOM_NOTICE              =   "room_notice";

    /**
     * Created eagerly when the class loads, so ins() normally returns it without ever taking the
     * lock.
     */
    private static volatile UserManager mUserManager = new UserManager();
    /**
     * Public and static, so every caller shares it. logout leaves it null through
     * saveUserInfo(null), which means getLoginUser can return null and the accessors below check
     * for that.
     */
    public static User loginUser = new User();

    private String AppId;
    private List<GiftEntry> giftData = new ArrayList<>();
    private UMLoginUtil loginUtil;

    private UserManager() {
    }


    /**
     * Double-checked creation. Because the field is volatile, a thread that sees it non-null also
     * sees a fully built instance.
     */
    public static UserManager ins() {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager();
                }
            }
        }
        return mUserManager;
    }


    public User getLoginUser() {
        return loginUser;
    }

    /**
     * A user counts as logged in only when the object exists and has a non-empty uid; the token is
     * not checked.
     */
    public boolean isLogin() {
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getUid())) {
            return true;
        }
        return false;
    }


    //登出
    public void logout(Context provider) {
        // Removes the push alias bound to the current uid before the user is cleared, because
        // getUid returns "" once loginUser has been reset.
        PushAgent mPushAgent = PushAgent.getInstance(provider);
        mPushAgent.deleteAlias(UserManager.ins().getUid(), "alias_uid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
        // Broadcasts two events before local state is cleared, and three more at the end once the
        // cache directory has been emptied.
        EventManager.ins().sendEvent(4104, 0, 0, null);
        EventManager.ins().sendEvent(4103, 0, 0, null);
        //删除缓存
        PreferenceHelper.ins().storeBooleanShareData(KEY_IS_THIRD,false);
        PreferenceHelper.ins().commit();
        // First resets to an empty User. saveUserInfo(null) then sets loginUser to null and stores
        // an empty string, so no user is restored on the next start.
        loginUser = new User();
        saveUserInfo(null);

        //删除6间用户信息
        if(NsApp.mUserBase != null){  //是否存过用户信息
            // Ends the live SDK session only when that SDK holds user data.
            NsLive.loinOut();
        }
        FileUtils.deleteAllInDir(GameEnvironment.cacheDir);
        EventManager.ins().sendEvent(4098, 0, 0, null);
        EventManager.ins().sendEvent(32774, 0, 0, null);
        EventManager.ins().sendEvent(36882, 0, 0, null);

        // Recreates the cache directory after it was emptied, so later writes into cacheDir still
        // find it.
        FileUtils.createOrExistsDir(GameEnvironment.cacheDir);
    }
    public void getToString() {
        if (loginUser != null) {
            // The not-logged-in message is logged only when loginUser is null, not when it is an
            // empty User.
            DLOG.e(loginUser.toString());
        } else {
            DLOG.e("未登录");
        }
    }

    /**
     * Identity fields go through isLogin, so they return "" whenever there is no uid, even if
     * loginUser still holds other data.
     */
    public String getUid() {
        return isLogin() ? loginUser.getUid() : "";
    }

    public String getToken() {
        return isLogin() ? loginUser.getToken() : "";
    }

    public String getNickname() {
        return isLogin() ? loginUser.getNickname() : "";
    }

    public String getHeadpic() {
        return isLogin() ? loginUser.getHeaderimage() : "";
    }

    /**
     * Returns the same value as getHeadpic.
     */
    public String getHeaderimage() {
        return isLogin() && loginUser != null ? loginUser.getHeaderimage() : "";
    }
    public void setHeaderimage(String headimage) {
        // Setters do nothing when loginUser is null, and they change memory only; saveUserInfo
        // must be called for a change to survive a restart.
        if (loginUser != null){
            loginUser.setHeaderimage(headimage);
        }
    }

    public String getTotal() {
        // Profile fields from here on check only for null, not isLogin. After a reset to an empty
        // User they return that object's values; when loginUser is null they return defaults such
        // as "0", "" or 0.
        return loginUser != null ? loginUser.getTotal() : "0";
    }

    public void setTotal(String total) {
        if (loginUser != null) {
            this.loginUser.setTotal(total);
        }
    }


    public String getToday() {
        return loginUser != null ? loginUser.getToday() : "0";
    }

    public void setToday(String today) {
        if (loginUser != null) {
            this.loginUser.setToday(today);
        }
    }

    public String getAdd_up() {
        return loginUser != null ? loginUser.getAdd_up() : "0";
    }

    public void setAdd_up(String add_up) {
        if (loginUser != null) {
            this.loginUser.setAdd_up(add_up);
        }
    }

    public String getRate() {
        return loginUser != null ? loginUser.getRate() : "0";
    }

    public void setRate(String rate) {
        if (loginUser != null) {
            this.loginUser.setRate(rate);
        }
    }

    public int getSex() {
        return loginUser != null ? loginUser.getSex() : 0;
    }

    public String getMobile() {
        return loginUser != null ? loginUser.getMobile() : "";
    }


    public void setMobile(String mobile) {
        if (loginUser != null) {
            loginUser.setMobile(mobile);
        }
    }

    public void setSex(int sex) {
        if (loginUser != null) {
            loginUser.setSex(sex);
        }
    }

    public void setBirthday(String birthday) {
        if (loginUser != null) {
            loginUser.setBirthday(birthday);
        }
    }


    public String getBirthday() {
        return loginUser != null ? loginUser.getBirthday() : "1970-01-01";
    }

    public String getDes() {
        // getDes and getSignature read the same signature field, and setDes writes it.
        return loginUser != null ? loginUser.getSignature() : "";
    }

    public String getCity() {
        return loginUser != null ? loginUser.getCity() : "";
    }

    public void setCity(String city) {
        if (this.loginUser != null) {
            this.loginUser.setCity(city);
        }
    }

    public void setDes(String des) {
        if (this.loginUser != null) {
            this.loginUser.setSignature(des);
        }
    }

    public String getSignature() {
        return loginUser != null ? loginUser.getSignature() : "";
    }

    public void setNickname(String nickname) {
        if (this.loginUser != null) {
            this.loginUser.setNickname(nickname);
        }
    }

    public String getFollow_count() {
        return loginUser != null ? loginUser.getFollow_count() : "0";
    }

    public String getFans_count() {
        return loginUser != null ? loginUser.getFans_count() : "0";
    }

    public void setFollow_count(String follow_count) {
        if (this.loginUser != null) {
            this.loginUser.setFollow_count(follow_count);
        }
    }

    public void setFans_count(String fans_count) {
        if (loginUser != null) {
            this.loginUser.setFans_count(fans_count);
        }
    }

    public void setIdcard_finish(int idcard_finish) {
        if (loginUser != null) {
            this.loginUser.setIdcard_finish(idcard_finish);
        }
    }

    public int getIdcard_finish() {
        return loginUser != null ? loginUser.getIdcard_finish() : 0;
    }

    public void setFirm_finish(int firm_finish) {
        if (loginUser != null) {
            this.loginUser.setFirm_finish(firm_finish);
        }
    }

    public int getFirm_finish() {
        return loginUser != null ? loginUser.getFirm_finish() : 0;
    }

    public void setDynamic_count(String dynamic_count) {
        if (loginUser != null) {
            this.loginUser.setDynamic_count(dynamic_count);
        }
    }

    public String getDynamic_count() {
        return loginUser != null ? loginUser.getDynamic_count() : "0";
    }


    /**
     * Replaces the in-memory user and writes it to preferences as JSON; null clears both. If a
     * refreshed User arrives without a uid or token, the current uid and token are copied onto it
     * so the session carries over. If the current user also lacks them, the method logs and
     * returns without changing or saving anything.
     */
    public void saveUserInfo(User user) {
        // a user without uid or token keeps the uid and token of the current login
        if (null != user && (TextUtils.isEmpty(user.getUid()) || TextUtils.isEmpty(user.getToken())) && loginUser != null) {
            if (TextUtils.isEmpty(loginUser.getUid()) || TextUtils.isEmpty(loginUser.getToken())) {
                DLOG.a("用户信息有错误");
                return;
            } else {
                String uid   = loginUser.getUid();
                String token = loginUser.getToken();
                // The passed object becomes loginUser itself, so references to the previous User
                // no longer see later updates.
                loginUser = user;
                loginUser.setUid(uid);
                loginUser.setToken(token);
                DLOG.a("获取用户信息保存");
            }
        } else {
            loginUser = user;
            DLOG.a("登录用户信息保存");
        }
        // loginUser is null here only when null was passed in. The empty string stored in that
        // case is what loadUserInfo treats as no saved user.
        if(loginUser != null){
            Gson gson = new Gson();
            String json = gson.toJson(loginUser);
            PreferenceHelper.ins().storeShareStringData(KEY_USER_INFO, json);
            PreferenceHelper.ins().commit();
        }else{
            PreferenceHelper.ins().storeShareStringData(KEY_USER_INFO, "");
            PreferenceHelper.ins().commit();
        }

    }


    /**
     * Restores the user written by saveUserInfo and passes it back through saveUserInfo, which
     * writes it out again. A stored user without a uid or token makes that call return early, but
     * the parsed object still stays in loginUser.
     */
    public void loadUserInfo(LoadCallBack loadCallBack) {
        try {
            String value = PreferenceHelper.ins().getStringShareData(KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                // Malformed JSON throws before the assignment and is caught below, so loginUser
                // keeps its previous value.
                loginUser = gson.fromJson(value, User.class);
                saveUserInfo(loginUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {


            // Runs in finally, so the callback fires whether loading succeeded, failed, or found
            // nothing stored.
            if (loadCallBack != null) {
                loadCallBack.onComlpete();
            }
        }
    }

    public interface LoadCallBack {
        public void onComlpete();
    }

    /**
     * 清除缓存
     */
    public void cleanCache() {

        // Empties both the cache and image directories, then recreates them empty so later writes
        // still have somewhere to go.
        FileUtils.deleteAllInDir(GameEnvironment.cacheDir);
        FileUtils.deleteAllInDir(GameEnvironment.imageDir);

        FileUtils.createOrExistsDir(GameEnvironment.cacheDir);
        FileUtils.createOrExistsDir(GameEnvironment.imageDir);
    }

    public void savePhone(String phone) {
        PreferenceHelper.ins().storeShareStringData(KEY_PHONE, phone);
        PreferenceHelper.ins().commit();
    }

    public String getPhone() {
        return PreferenceHelper.ins().getStringShareData(KEY_PHONE, "");
    }

    public void saveLoginType(int type) {
        PreferenceHelper.ins().storeIntShareData(KEY_LOGIN_TYPE, type);
        PreferenceHelper.ins().commit();
    }

    public int getLoginType() {
        // Returns 0 when no login type was ever saved.
        return PreferenceHelper.ins().getIntShareData(KEY_LOGIN_TYPE, 0);
    }


    /**
     *
     * @param account 账号
     * @param password 密码
     * @return 验证是否通过
     * 已判断空
     * 手机号 密码 判断
     */
    public boolean checkLogin(String account, String password) {
        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, an empty account shows the empty-mobile message and the password is never
        // examined.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_empty));
            return false;
        }
        if (!account.matches(StringUtil.ZHENGZE_PHONE)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_error));
            return false;
        }

        // An empty password and one that fails the pattern share the same message.
        if (TextUtils.isEmpty(password) || !password.matches(StringUtil.ZHENGZE_PASSWORD)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_password));
            return false;
        }

        return true;
    }

    /**
     * @param phone  手机号
     * @param psd    密码
     * @param pasag  密码2
     * @param phcode 短信验证码
     * @return 验证是否通过
     * <p>
     * 为空判断
     * 手机号判断
     * 验证码 密码判断
     */
    public boolean checkRegister(String phone, String psd, String pasag, String phcode) {
        // Checks the phone, then the SMS code, then the password, then the confirmation, so a
        // missing code is reported before a bad password.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_empty));
            return false;
        }
        if (!phone.matches(StringUtil.ZHENGZE_PHONE)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_error));
            return false;
        }
        if (TextUtils.isEmpty(phcode)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_vertify));
            return false;
        }
        if (TextUtils.isEmpty(psd) || !psd.matches(StringUtil.ZHENGZE_PASSWORD)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_password));
            return false;
        }
        if (TextUtils.isEmpty(pasag)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_password_again));
            return false;
        } else if (!psd.equals(pasag)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_password_nosame));
            return false;
        }

        return true;
    }

    /**
     * @param phone  手机号
     * @param psd    密码
     * @param phcode 短信验证码
     * @return 验证是否通过
     * 为空判断
     * 手机号判断
     * 密码判断
     */
    public boolean checkRegister(String phone, String psd, String phcode) {
        // Runs the same checks in the same order as the four-argument version, without the
        // confirmation field.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_empty));
            return false;
        }
        if (!phone.matches(StringUtil.ZHENGZE_PHONE)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_error));
            return false;
        }
        if (TextUtils.isEmpty(phcode)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_vertify));
            return false;
        }
        if (TextUtils.isEmpty(psd) || !psd.matches(StringUtil.ZHENGZE_PASSWORD)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_password));
            return false;
        }

        return true;
    }

    /**
     * 保存历史搜索记录
     */
    public void saveSearchHistory(List<String> historys) {
        // A null list leaves the stored history unchanged, while an empty list stores an empty
        // string and so clears it.
        if (historys == null) return;
        StringBuffer stringBuffer = new StringBuffer();
        // Joins entries with "#", so [a, b, c] becomes "a#b#c". An entry that itself contains "#"
        // is read back by getSearchHistory as several entries.
        if (historys.size() != 0) {
            for (int i = 0; i < historys.size(); i++) {
                if (i != (historys.size() - 1)) {
                    stringBuffer.append(historys.get(i) + "#");
                } else {
                    stringBuffer.append(historys.get(i));
                }
            }
        }
        PreferenceHelper.ins().storeShareStringData(KEY_SEARCH_HISTORY, stringBuffer.toString());
        PreferenceHelper.ins().commit();
    }

    /**
     * 增加搜索记录
     *
     * @param history
     */
    public List<String> addSearchHistory(String history) {
        // Moves the entry to the front, dropping an existing equal entry first, so adding "b" to
        // [a, b, c] gives [b, a, c]. The list is then cut to the 10 newest entries before it is
        // saved.
        List<String> list = ins().getSearchHistory();
            //把上次的搜索记录转List<String>
            if (list.size() > 0) {
                //符合条件的集合中存在的删除
                for (int i = 0; i < list.size(); i++) {
                    // Removes only the first match; the break also stops the loop right after the
                    // removal shifts later elements down.
                    if (list.get(i).equals(history)) {
                        list.remove(i);
                        break;
                    }
                }
            }
            //新的值添加
            list.add(0, history);
            //显示最显示条数
            if (list.size() > 10) {
                // subList is a view over the list just built; it is saved and returned as it is.
                list = list.subList(0, 10);
            }

        //新集合保存进本地
        ins().saveSearchHistory(list);

        // The returned list is already persisted, in the same order that getSearchHistory will
        // read it.
        return list;
    }


    /**
     * 清除搜索历史
     */
    public void clearSearchHistory() {
        // Stores an empty string, which getSearchHistory reads as no history.
        PreferenceHelper.ins().storeShareStringData(KEY_SEARCH_HISTORY, "");
        PreferenceHelper.ins().commit();
    }
    /**
     * 获取历史搜索记录
     *
     * @return
     */
    public List<String> getSearchHistory() {
        // Builds a new mutable list on every call, so addSearchHistory can edit it without
        // touching preferences until it saves.
        List<String> result = new ArrayList<>();
        String value = PreferenceHelper.ins().getStringShareData(KEY_SEARCH_HISTORY, "");//获取到为空时就不要去匹配了
        if (!TextUtils.isEmpty(value)) {
            // split drops trailing empty strings, so "a#b#" gives [a, b], while an empty piece in
            // the middle, as in "a##b", stays as an empty entry.
            String[] array = value.split("#");

            Collections.addAll(result, array);
        }
        return result;
    }

    public void saveRoomNotice(String content){
        PreferenceHelper.ins().storeShareStringData(ROOM_NOTICE,content);
        PreferenceHelper.ins().commit();
    }
    public String getRoomNotice(){
        // Returns "" when no room notice has been saved; the key is public so other code can refer
        // to it.
        return PreferenceHelper.ins().getStringShareData(ROOM_NOTICE,"");
    }
}
