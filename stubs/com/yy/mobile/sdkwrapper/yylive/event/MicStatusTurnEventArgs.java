// Stands in for the signalling SDK's event: the top mic passed to a user (mic event type 8).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusTurnEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 8;
    private final long uid;
    private final int time;

    public MicStatusTurnEventArgs(long channelId, long uid, int time) {
        super(channelId, TYPE);
        this.uid = uid;
        this.time = time;
    }

    public long getUid() {
        return uid;
    }

    public int getTime() {
        return time;
    }
}
