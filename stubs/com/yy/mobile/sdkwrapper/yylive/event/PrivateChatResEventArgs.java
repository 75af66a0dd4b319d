// Stands in for the signalling SDK's event: the answer to a private chat message
package com.yy.mobile.sdkwrapper.yylive.event;

public class PrivateChatResEventArgs {
    private final long toUid;
    private final int reason;

    public PrivateChatResEventArgs(long toUid, int reason) {
        this.toUid = toUid;
        this.reason = reason;
    }

    public long getToUid() {
        return toUid;
    }

    public int getReason() {
        return reason;
    }
}
