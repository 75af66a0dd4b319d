/*
 * Wraps a join-success event argument in a type of this module; the reference is final and
 * getEvent returns it unchanged.
 */
package com.duowan.mobile.basemedia.watchlive.event;

import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;

public class OnJoinChannelSuccessForBaseMedia {
    private final IChannelLinkClient_onJoinChannelSuccess_EventArgs event;

    public OnJoinChannelSuccessForBaseMedia(IChannelLinkClient_onJoinChannelSuccess_EventArgs event) {
        this.event = event;
    }

    public IChannelLinkClient_onJoinChannelSuccess_EventArgs getEvent() {
        return event;
    }
}
