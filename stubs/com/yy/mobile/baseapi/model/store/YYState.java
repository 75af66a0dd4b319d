// Stands in for the host's state store: the app state this module reads.
package com.yy.mobile.baseapi.model.store;

import com.yymobile.core.channel.ChannelData;
import com.yymobile.core.channel.ChannelState;

public class YYState {
    ChannelState channelState = ChannelState.No_Channel;
    ChannelData channelData = new ChannelData();
    boolean youngModule;
    boolean afterPrivacyAndPermission;

    public ChannelState getChannelState() {
        return channelState;
    }

    public ChannelData getChannelData() {
        return channelData;
    }

    public boolean isYoungModule() {
        return youngModule;
    }

    public boolean isAfterPrivacyAndPermission() {
        return afterPrivacyAndPermission;
    }
}
