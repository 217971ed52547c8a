// Stand-in for the Tencent IM SDK: reads the details and members of groups at the IM service (see TIMManager).
package com.tencent.imsdk;

import android.text.TextUtils;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads group details and members through TIMManager.request; unlike the Tencent SDK, each group
 * detail here holds only its id and member count, and each member only its user id.
 */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        TIMManager.request("group/info", new TIMManager.Answer() {
            @Override
            public void onSuccess(Object data) {
                List<TIMGroupDetailInfoResult> result = new ArrayList<>();
                JSONArray groups = (JSONArray) data;
                for (int i = 0; i < groups.length(); i++) {
                    result.add(new TIMGroupDetailInfoResult(groups.optJSONObject(i).optString("group_id"),
                            groups.optJSONObject(i).optLong("member_num")));
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        }, "group_ids", TextUtils.join(",", groupIds));
    }

    /** The members in order of joining. */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMManager.request("group/members", new TIMManager.Answer() {
            @Override
            public void onSuccess(Object data) {
                List<TIMGroupMemberInfo> result = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) data).length(); i++) {
                    result.add(new TIMGroupMemberInfo(((JSONArray) data).optString(i)));
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        }, "group_id", groupId);
    }
}
