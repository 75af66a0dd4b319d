// Stands in for the signalling SDK's event: a user was invited to the multi mic (mic event type 17).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusInvitedEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 17;
    private final long uid;

    public MicStatusInvitedEventArgs(long channelId, long uid) {
        super(channelId, TYPE);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
