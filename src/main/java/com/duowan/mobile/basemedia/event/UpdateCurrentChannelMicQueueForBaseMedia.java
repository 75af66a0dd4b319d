/*
 * Holds one mic-queue update event argument object, set once in the constructor and returned
 * unchanged by getEvent; the wrapper adds no other state or behaviour.
 */
package com.duowan.mobile.basemedia.event;

import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs;

public class UpdateCurrentChannelMicQueueForBaseMedia {
    private IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event;

    public UpdateCurrentChannelMicQueueForBaseMedia(IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event) {
        this.event = event;
    }

    public IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs getEvent() {
        return event;
    }
}
