// Stands in for the signalling SDK's event: the answer to a sub-channel change
package com.yy.mobile.sdkwrapper.yylive.event;

public class ChangeSubChannelEventArgs {
    private final int res;
    private final long asid;
    private final long sid;
    private final long subsid;

    public ChangeSubChannelEventArgs(int res, long asid, long sid, long subsid) {
        this.res = res;
        this.asid = asid;
        this.sid = sid;
        this.subsid = subsid;
    }

    public int getRes() {
        return res;
    }

    public long getAsid() {
        return asid;
    }

    public long getSid() {
        return sid;
    }

    public long getSubsid() {
        return subsid;
    }
}
