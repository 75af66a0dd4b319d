// Stands in for the host's state store: the channel state changes
package com.yy.mobile.baseapi.model.store.action;

import com.yy.mobile.model.StateAction;
import com.yymobile.core.channel.ChannelState;

public class YYState_ChannelStateAction implements StateAction {
    private final ChannelState channelState;

    public YYState_ChannelStateAction(ChannelState channelState) {
        this.channelState = channelState;
    }

    public ChannelState getChannelState() {
        return channelState;
    }
}
