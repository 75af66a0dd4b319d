// Stands in for the signalling SDK's event: the channel tree of a top channel
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.List;

public class SubChInfoChangeEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final List<ChannelStructInfo> channelStructList;

    public SubChInfoChangeEventArgs(long topSid, long aSid, String context, List<ChannelStructInfo> channelStructList) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.channelStructList = channelStructList;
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

    public List<ChannelStructInfo> getChannelStructList() {
        return channelStructList;
    }
}
