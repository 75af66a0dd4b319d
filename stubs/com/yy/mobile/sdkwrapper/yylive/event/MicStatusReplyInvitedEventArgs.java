// Stands in for the signalling SDK's event: a user answered a multi-mic invitation (mic event type 18).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusReplyInvitedEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 18;
    private final long uid;
    private final boolean accept;

    public MicStatusReplyInvitedEventArgs(long channelId, long uid, boolean accept) {
        super(channelId, TYPE);
        this.uid = uid;
        this.accept = accept;
    }

    public long getUid() {
        return uid;
    }

    public boolean isAccept() {
        return accept;
    }
}
