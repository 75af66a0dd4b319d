// Stands in for the signalling SDK's copy of a channel's mic queue (kind 1) or multi-mic users (kind 2).
package com.yy.mobile.sdkwrapper.yylive;

import java.util.List;

public class MicUserList {
    private final List<Long> mUids;
    private final int mTime;

    private MicUserList(List<Long> uids, int time) {
        mUids = uids;
        mTime = time;
    }

    public static MicUserList parse(int kind, long topSid) {
        return new MicUserList(ChannelServer.INSTANCE.micList(kind, topSid), ChannelServer.INSTANCE.micTime(topSid));
    }

    public List<Long> getUids() {
        return mUids;
    }

    /** Seconds the top mic has. */
    public int getTime() {
        return mTime;
    }
}
