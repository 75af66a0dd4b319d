// Stands in for the signalling SDK's event: users joined the mic queue (mic event type 3).
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.List;

public class MicStatusBatchAddEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 3;
    private final List<Long> uids;

    public MicStatusBatchAddEventArgs(long channelId, List<Long> uids) {
        super(channelId, TYPE);
        this.uids = uids;
    }

    public List<Long> getUids() {
        return uids;
    }
}
