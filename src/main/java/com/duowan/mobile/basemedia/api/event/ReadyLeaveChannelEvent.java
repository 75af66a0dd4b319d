/*
 * Carries a ChannelInfo, unchanged, to the subscribers of the ready-to-leave notice.
 */
package com.duowan.mobile.basemedia.api.event;

import com.yymobile.core.channel.ChannelInfo;

public class ReadyLeaveChannelEvent {
    private final ChannelInfo channelInfo;

    public ReadyLeaveChannelEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
