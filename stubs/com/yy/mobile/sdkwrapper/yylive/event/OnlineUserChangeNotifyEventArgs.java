// Stands in for the signalling SDK's event: users came into or left a sub-channel
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import java.util.List;

public class OnlineUserChangeNotifyEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final List<Long> removes;
    private final List<ChannelUserStruct> updatesChannelUserStructs;

    public OnlineUserChangeNotifyEventArgs(long topSid, long aSid, String context, List<Long> removes, List<ChannelUserStruct> updatesChannelUserStructs) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.removes = removes;
        this.updatesChannelUserStructs = updatesChannelUserStructs;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getContext() {
        return context;
    }

    public List<Long> getRemoves() {
        return removes;
    }

    public List<ChannelUserStruct> getUpdatesChannelUserStructs() {
        return updatesChannelUserStructs;
    }
}
