// Stands in for the signalling SDK's event: the multi mic is over its limit (mic event type 20).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusLimitedEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 20;
    private final long first;

    public MicStatusLimitedEventArgs(long channelId, long first) {
        super(channelId, TYPE);
        this.first = first;
    }

    public long getFirst() {
        return first;
    }
}
