/*
 * Wraps one OneChatText from the current channel and hands the same instance to every reader of
 * the event.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.channel.basechannel.OneChatText;

public class IChannelLinkClient_onCurrentChannelOneChat_EventArgs {
    private final OneChatText chatText;

    public IChannelLinkClient_onCurrentChannelOneChat_EventArgs(OneChatText chatText) {
        this.chatText = chatText;
    }

    public OneChatText getChatText() {
        return chatText;
    }
}
