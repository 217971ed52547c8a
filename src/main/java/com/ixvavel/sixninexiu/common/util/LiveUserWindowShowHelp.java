/*
 * Opens the user-operation dialog for one target user in a live room, with arguments chosen from
 * the roles of the viewer and the target. The constructor does all the work. Without a logged-in
 * viewer in NsApp.mUserBase it asks for login and stops. Otherwise it compares both uids with the
 * room's artist uid, checks identity "3", and calls MBOperationManager.showOperationDialog once.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.sdk.NsLive;

public class LiveUserWindowShowHelp {

    public LiveUserWindowShowHelp(Activity activity, UserBase mUserBase, RoomInfo mRoomInfo, PKLiveFragemt pkLiveFragemt) {
        MBOperationManager mbOperationManager = new MBOperationManager(false);
        mbOperationManager.setFragmentColseReceiver(true);
        // No dialog opens without a logged-in viewer. Login goes through NsLive.loginListener when
        // one is set; otherwise only a toast shows.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(activity,"请您先登录");
            if (NsLive.loginListener != null) {
                NsLive.loginListener.stratLogin();
            }else {
                MyToast.makeToastMiddle(activity,"调起合作方登录");
            }
            return;
        }

        // When the viewer is the room's artist, the target picks the first two arguments: the
        // artist as target gives 1 and 4, a target with identity "3" gives 8 and 4, and anyone
        // else gives 1 and 5.
        if (NsApp.mUserBase.getUid() == mRoomInfo.getArtistuid()) {                        // 本人
            if (mRoomInfo != null && mRoomInfo.getArtistuid() == mUserBase.getUid()) { // 操作主播
                mbOperationManager.showOperationDialog(activity, 1, 4,
                        mRoomInfo, null, String.valueOf(mRoomInfo.getRid()), "",
                         null, pkLiveFragemt.getAnchorInfo(), null, pkLiveFragemt, mRoomInfo.getRoomType());
            } else if (mUserBase.getIdentity().equals("3")) {                            // 管理员
                mbOperationManager.showOperationDialog(activity, 8, 4,
                        mRoomInfo, null, String.valueOf(mRoomInfo.getRid()), "",
                        null, pkLiveFragemt.getAnchorInfo(), null, pkLiveFragemt, mRoomInfo.getRoomType());
            } else {
                // Calls with 4 pass the room and the PK fragment's anchor info, while calls with 5
                // pass the target user instead.
                mbOperationManager.showOperationDialog(activity, 1, 5,
                        null, mUserBase, String.valueOf(mRoomInfo.getRid()), "",
                        null, null, null, pkLiveFragemt, mRoomInfo.getRoomType());
            }
        } else {         // 他人
            // When the viewer is not the artist, the first argument is 2 if the viewer's manager
            // level is above 0, else 3. It becomes 8 when the viewer's own identity is "3" and the
            // target is not the artist. The second argument is 4 for the artist as target, else 5.
            if (mRoomInfo != null && mRoomInfo.getArtistuid() == mUserBase.getUid()) { // 操作主播
                mbOperationManager.showOperationDialog(activity,
                        NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3, 4,
                        mRoomInfo, null, String.valueOf(mRoomInfo.getRid()), "",
                         null, pkLiveFragemt.getAnchorInfo(), null, pkLiveFragemt, mRoomInfo.getRoomType());
            } else if(TextUtils.equals(NsApp.mUserBase.getIdentity(),"3")){
                mbOperationManager.showOperationDialog(activity, 8,
                        5, null, mUserBase, String.valueOf(mRoomInfo.getRid()), "",
                         null, null, null, pkLiveFragemt,mRoomInfo.getRoomType());
            }else{
                mbOperationManager.showOperationDialog(activity,
                        NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3, 5,
                        null, mUserBase, String.valueOf(mRoomInfo.getRid()), "",
                         null, null, null, pkLiveFragemt,mRoomInfo.getRoomType());
            }
        }
    }
}
