// Stand-in for the Tencent IM SDK: logs a user in and keeps groups, members, profiles and messages in this process; callbacks come on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    /** Error code of a request made before logging in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** Error code of a request with missing parameters. */
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager instance = new TIMManager();

    /** A group of this process: its members (by user, in order of joining) and its messages (oldest first). */
    static class Group {
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
        final List<TIMMessage> messages = new ArrayList<>();
    }

    static final Map<String, Group> groups = new HashMap<>();
    static final Map<String, TIMUserProfile> profiles = new HashMap<>();

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context.getApplicationContext();
        return true;
    }

    /** The application context the SDK was started with. */
    public Context getContext() {
        return context;
    }

    /** Logs the user in; the signature is not checked, as there is no IM server here. */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
                }
            });
            return;
        }
        synchronized (groups) {
            loginUser = identifier;
            profileOf(identifier);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        synchronized (groups) {
            loginUser = "";
        }
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /** The logged-in user, empty when none. */
    public String getLoginUser() {
        synchronized (groups) {
            return loginUser;
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The group of that id; a group is made when first named (groups are opened by the app's server). Call holding groups. */
    static Group groupOf(String groupId) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group();
            groups.put(groupId, group);
        }
        return group;
    }

    /** The profile of that user, made empty when first named. Call holding groups. */
    static TIMUserProfile profileOf(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
