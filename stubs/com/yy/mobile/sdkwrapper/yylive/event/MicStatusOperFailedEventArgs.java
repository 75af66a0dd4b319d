// Stands in for the signalling SDK's event: a mic-queue operation failed (mic event type 23).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusOperFailedEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 23;
    private final int res;
    private final int cmd;

    public MicStatusOperFailedEventArgs(long channelId, int res, int cmd) {
        super(channelId, TYPE);
        this.res = res;
        this.cmd = cmd;
    }

    public int getRes() {
        return res;
    }

    public int getCmd() {
        return cmd;
    }
}
