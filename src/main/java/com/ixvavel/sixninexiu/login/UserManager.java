/*
 * Holds the current user and the listeners that notifyState calls in registration order; setting
 * the user does not notify them.
 */
package com.ixvavel.sixninexiu.login;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private UserBase mUser;
    private List<IUserManager> mUserManagers = new ArrayList<>();

    public void setUser(UserBase mUser) {
        this.mUser = mUser;
    }
    public UserBase getUser() {
        return mUser;
    }

    /**
     * Duplicates are not rejected, so a listener added twice is called twice on each notify.
     */
    public void add(IUserManager IUserManagerState) {
        mUserManagers.add(IUserManagerState);
    }

    public void remove(IUserManager IUserManagerState) {
        mUserManagers.remove(IUserManagerState);
    }

    public void notifyState() {
        for (int i = 0; i < mUserManagers.size(); i++) {
            mUserManagers.get(i).IUserStateChanged();
        }
    }
}
