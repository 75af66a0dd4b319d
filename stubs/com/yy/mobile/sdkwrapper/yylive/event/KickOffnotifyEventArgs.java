// Stands in for the signalling SDK's event: a user was kicked out of a channel
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickOffnotifyEventArgs {
    private final long uid;
    private final long topSid;
    private final long aSid;
    private final long sid;
    private final long admin;
    private final long toCh;
    private final int seconds;
    private final int kickType;
    private final String reason;
    private final String context;

    public KickOffnotifyEventArgs(long uid, long topSid, long aSid, long sid, long admin, long toCh, int seconds, int kickType, String reason, String context) {
        this.uid = uid;
        this.topSid = topSid;
        this.aSid = aSid;
        this.sid = sid;
        this.admin = admin;
        this.toCh = toCh;
        this.seconds = seconds;
        this.kickType = kickType;
        this.reason = reason;
        this.context = context;
    }

    public long getUid() {
        return uid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public long getSid() {
        return sid;
    }

    public long getAdmin() {
        return admin;
    }

    public long getToCh() {
        return toCh;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getKickType() {
        return kickType;
    }

    public String getReason() {
        return reason;
    }

    public String getContext() {
        return context;
    }
}
