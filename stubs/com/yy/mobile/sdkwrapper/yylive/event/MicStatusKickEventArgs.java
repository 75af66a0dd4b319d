// Stands in for the signalling SDK's event: an admin kicked a user off the mic queue (mic event type 6).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusKickEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 6;
    private final long uid;
    private final long admin;

    public MicStatusKickEventArgs(long channelId, long uid, long admin) {
        super(channelId, TYPE);
        this.uid = uid;
        this.admin = admin;
    }

    public long getUid() {
        return uid;
    }

    public long getAdmin() {
        return admin;
    }
}
