// Stands in for the flow SDK's model of the channel its media joins.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class FlowChannelInfo {
    private final long mUid;
    private final long mTopSid;
    private final long mSubSid;
    private long mTemplateId;

    public FlowChannelInfo(long uid, long topSid, long subSid) {
        mUid = uid;
        mTopSid = topSid;
        mSubSid = subSid;
    }

    public void setTemplateId(long templateId) {
        mTemplateId = templateId;
    }

    public long getTemplateId() {
        return mTemplateId;
    }

    public long getUid() {
        return mUid;
    }

    public long getTopSid() {
        return mTopSid;
    }

    public long getSubSid() {
        return mSubSid;
    }

    @Override
    public String toString() {
        return "FlowChannelInfo{uid=" + mUid + ", topSid=" + mTopSid + ", subSid=" + mSubSid + ", templateId=" + mTemplateId + '}';
    }
}
