// Stand-in for the Tencent IM SDK: reads the details and members of groups kept in this process.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        final List<TIMGroupDetailInfoResult> result = new ArrayList<>();
        synchronized (TIMManager.groups) {
            for (String groupId : groupIds) {
                result.add(new TIMGroupDetailInfoResult(groupId, TIMManager.groupOf(groupId).members.size()));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    /** The members in order of joining. */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        final List<TIMGroupMemberInfo> result;
        synchronized (TIMManager.groups) {
            result = new ArrayList<>(TIMManager.groupOf(groupId).members.values());
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
