// Stands in for the signalling SDK's event: the admins of a channel changed
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdminChangeNotifyEventArgs {
    private final List<ChannelUserStruct> updates;
    private final Map<Long, TreeMap<Long, Integer>> addUsers;
    private final List<Long> removes;

    public AdminChangeNotifyEventArgs(List<ChannelUserStruct> updates, Map<Long, TreeMap<Long, Integer>> addUsers, List<Long> removes) {
        this.updates = updates;
        this.addUsers = addUsers;
        this.removes = removes;
    }

    public List<ChannelUserStruct> getUpdates() {
        return updates;
    }

    public Map<Long, TreeMap<Long, Integer>> getAddUsers() {
        return addUsers;
    }

    public List<Long> getRemoves() {
        return removes;
    }
}
