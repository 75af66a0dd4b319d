/*
 * Wraps the OtherUserCurrentChannelKickoffInfo of another user's kick from the current channel.
 * The getter returns the same reference that the constructor received.
 */
package com.duowan.mobile.basemedia.api.event;

import com.yymobile.core.channel.OtherUserCurrentChannelKickoffInfo;

public class IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs {
    private final OtherUserCurrentChannelKickoffInfo kickoffInfo;

    public IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs(OtherUserCurrentChannelKickoffInfo kickoffInfo) {
        this.kickoffInfo = kickoffInfo;
    }

    public OtherUserCurrentChannelKickoffInfo getKickoffInfo() {
        return kickoffInfo;
    }
}
