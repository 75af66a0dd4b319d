// Stands in for the signalling SDK's event: the result of an admin operation
package com.yy.mobile.sdkwrapper.yylive.event;

public class RequestOPResInChannelEventArgs {
    private final int resCode;
    private final int operType;
    private final int subOperType;
    private final long uid;
    private final long sid;
    private final long subSid;

    public RequestOPResInChannelEventArgs(int resCode, int operType, int subOperType, long uid, long sid, long subSid) {
        this.resCode = resCode;
        this.operType = operType;
        this.subOperType = subOperType;
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
    }

    public int getResCode() {
        return resCode;
    }

    public int getOperType() {
        return operType;
    }

    public int getSubOperType() {
        return subOperType;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }
}
