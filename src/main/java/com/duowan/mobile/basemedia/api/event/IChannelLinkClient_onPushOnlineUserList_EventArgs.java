/*
 * Wraps one PushOnlineUser, so subscribers receive its removes and updates together as one event.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.channel.basechannel.PushOnlineUser;

public class IChannelLinkClient_onPushOnlineUserList_EventArgs {
    private final PushOnlineUser onlineUser;

    public IChannelLinkClient_onPushOnlineUserList_EventArgs(PushOnlineUser onlineUser) {
        this.onlineUser = onlineUser;
    }

    public PushOnlineUser getOnlineUser() {
        return onlineUser;
    }
}
