// Stand-in for the Tencent IM SDK: the details of a group.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {

    private final String groupId;
    private final long memberNum;

    public TIMGroupDetailInfoResult(String groupId, long memberNum) {
        this.groupId = groupId;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
