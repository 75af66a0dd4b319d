// Stands in for the signalling SDK's event: an admin put a user in the queue and the chorus (mic event type 26).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusAdd2QueueAndChorusEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 26;
    private final long admin;
    private final long uid;
    private final int time;

    public MicStatusAdd2QueueAndChorusEventArgs(long channelId, long admin, long uid, int time) {
        super(channelId, TYPE);
        this.admin = admin;
        this.uid = uid;
        this.time = time;
    }

    public long getAdmin() {
        return admin;
    }

    public long getUid() {
        return uid;
    }

    public int getTime() {
        return time;
    }
}
