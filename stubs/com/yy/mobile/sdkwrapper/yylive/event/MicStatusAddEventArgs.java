// Stands in for the signalling SDK's event: a user joined the mic queue (mic event type 2).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusAddEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 2;
    private final long uid;

    public MicStatusAddEventArgs(long channelId, long uid) {
        super(channelId, TYPE);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
