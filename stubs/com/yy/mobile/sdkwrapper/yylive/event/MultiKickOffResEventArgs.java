// Stands in for the signalling SDK's event: the channel was taken over by another device of the user
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final long sid;
    private final byte[] kickContext;

    public MultiKickOffResEventArgs(long topSid, long aSid, String context, long sid, byte[] kickContext) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.sid = sid;
        this.kickContext = kickContext;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getContext() {
        return context;
    }

    public long getSid() {
        return sid;
    }

    public byte[] getKickContext() {
        return kickContext;
    }
}
