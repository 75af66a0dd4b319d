// Stands in for the signalling SDK's event: the answer with users' info
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import java.util.List;

public class QueryUserStructEventArgs {
    private final List<ChannelUserStruct> channelUserStructs;

    public QueryUserStructEventArgs(List<ChannelUserStruct> channelUserStructs) {
        this.channelUserStructs = channelUserStructs;
    }

    public List<ChannelUserStruct> getChannelUserStructs() {
        return channelUserStructs;
    }
}
