// Stands in for the signalling SDK's event: a page of a sub-channel's online users
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import java.util.List;

public class SubChannelUserStructByPosEventArgs {
    private final List<ChannelUserStruct> channelUserStructs;

    public SubChannelUserStructByPosEventArgs(List<ChannelUserStruct> channelUserStructs) {
        this.channelUserStructs = channelUserStructs;
    }

    public List<ChannelUserStruct> getChannelUserStructs() {
        return channelUserStructs;
    }
}
