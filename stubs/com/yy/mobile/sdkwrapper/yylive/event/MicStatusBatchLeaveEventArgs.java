// Stands in for the signalling SDK's event: users left the mic queue (mic event type 10).
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.List;

public class MicStatusBatchLeaveEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 10;
    private final List<Long> uids;

    public MicStatusBatchLeaveEventArgs(long channelId, List<Long> uids) {
        super(channelId, TYPE);
        this.uids = uids;
    }

    public List<Long> getUids() {
        return uids;
    }
}
