// Stands in for the host's state store: the joined channel's data changes
package com.yy.mobile.baseapi.model.store.action;

import com.yy.mobile.model.StateAction;
import com.yymobile.core.channel.ChannelData;

public class YYState_ChannelDataAction implements StateAction {
    private final ChannelData channelData;

    public YYState_ChannelDataAction(ChannelData channelData) {
        this.channelData = channelData;
    }

    public ChannelData getChannelData() {
        return channelData;
    }
}
