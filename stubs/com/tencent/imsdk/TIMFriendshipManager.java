// Stand-in for the Tencent IM SDK: the users' profiles, read from the IM service (see TIMManager) and kept once read.
package com.tencent.imsdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profile of a user read before, or null. */
    public synchronized TIMUserProfile queryUserProfile(String identifier) {
        return profiles.get(identifier);
    }

    /** The profiles of the users, in the order asked. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager.request("profiles", new TIMManager.Answer() {
            @Override
            public void onSuccess(Object data) {
                List<TIMUserProfile> result = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) data).length(); i++) {
                    JSONObject p = ((JSONArray) data).optJSONObject(i);
                    TIMUserProfile profile = new TIMUserProfile(p.optString("identifier"), p.optString("nickname"),
                            p.optString("face"));
                    synchronized (TIMFriendshipManager.this) {
                        profiles.put(profile.getIdentifier(), profile);
                    }
                    result.add(profile);
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        }, "identifiers", TextUtils.join(",", identifiers));
    }
}
