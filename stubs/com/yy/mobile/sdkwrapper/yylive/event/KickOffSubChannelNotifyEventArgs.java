// Stands in for the signalling SDK's event: a user was kicked out of a sub-channel
package com.yy.mobile.sdkwrapper.yylive.event;

public class KickOffSubChannelNotifyEventArgs {
    private final long uid;
    private final long admin;
    private final int seconds;
    private final String reason;
    private final long toSubSid;

    public KickOffSubChannelNotifyEventArgs(long uid, long admin, int seconds, String reason, long toSubSid) {
        this.uid = uid;
        this.admin = admin;
        this.seconds = seconds;
        this.reason = reason;
        this.toSubSid = toSubSid;
    }

    public long getUid() {
        return uid;
    }

    public long getAdmin() {
        return admin;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getReason() {
        return reason;
    }

    public long getToSubSid() {
        return toSubSid;
    }
}
