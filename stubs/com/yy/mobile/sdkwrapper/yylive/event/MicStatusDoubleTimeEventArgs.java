// Stands in for the signalling SDK's event: a user's time on the top mic was doubled (mic event type 7).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusDoubleTimeEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 7;
    private final long uid;
    private final int time;
    private final long admin;

    public MicStatusDoubleTimeEventArgs(long channelId, long uid, int time, long admin) {
        super(channelId, TYPE);
        this.uid = uid;
        this.time = time;
        this.admin = admin;
    }

    public long getUid() {
        return uid;
    }

    public int getTime() {
        return time;
    }

    public long getAdmin() {
        return admin;
    }
}
