// Stands in for the host app's event: the online counts changed
package com.yy.mobile.plugin.main.events;

import java.util.TreeMap;

public class IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs {
    private final int totalCount;
    private final TreeMap<Long, Integer> subOnlineCountMap;

    public IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs(int totalCount, TreeMap<Long, Integer> subOnlineCountMap) {
        this.totalCount = totalCount;
        this.subOnlineCountMap = subOnlineCountMap;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public TreeMap<Long, Integer> getSubOnlineCountMap() {
        return subOnlineCountMap;
    }
}
