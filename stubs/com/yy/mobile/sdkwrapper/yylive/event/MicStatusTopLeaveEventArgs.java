// Stands in for the signalling SDK's event: the second mic became the first (mic event type 21).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusTopLeaveEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 21;
    private final long first;

    public MicStatusTopLeaveEventArgs(long channelId, long first) {
        super(channelId, TYPE);
        this.first = first;
    }

    public long getFirst() {
        return first;
    }
}
