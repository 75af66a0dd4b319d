// Stands in for the signalling SDK's event: a user's time on the top mic ran out (mic event type 9).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusTimeoutEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 9;
    private final long uid;

    public MicStatusTimeoutEventArgs(long channelId, long uid) {
        super(channelId, TYPE);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
