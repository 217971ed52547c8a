// Stand-in for the Tencent IM SDK: the users' profiles, kept in this process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profile of a user known to this process, or null. */
    public TIMUserProfile queryUserProfile(String identifier) {
        synchronized (TIMManager.groups) {
            return TIMManager.profiles.get(identifier);
        }
    }

    /** The profiles of the users, in the order asked; a user not yet known gets an empty profile. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        final List<TIMUserProfile> result = new ArrayList<>();
        synchronized (TIMManager.groups) {
            for (String identifier : identifiers) {
                result.add(TIMManager.profileOf(identifier));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
