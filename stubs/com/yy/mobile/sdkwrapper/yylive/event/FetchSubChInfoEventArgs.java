// Stands in for the signalling SDK's event: the answer with the sub-channel's info
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.List;

public class FetchSubChInfoEventArgs {
    private final List<ChannelStructInfo> channelStructList;

    public FetchSubChInfoEventArgs(List<ChannelStructInfo> channelStructList) {
        this.channelStructList = channelStructList;
    }

    public List<ChannelStructInfo> getChannelStructList() {
        return channelStructList;
    }
}
