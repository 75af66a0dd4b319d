/*
 * Wraps the TextChatSvcResult that answers a sent chat message, so its reason code and props reach
 * the handlers of the feedback tips.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.channel.basechannel.TextChatSvcResult;

public class IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs {
    private final TextChatSvcResult result;

    public IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(TextChatSvcResult result) {
        this.result = result;
    }

    public TextChatSvcResult getResult() {
        return result;
    }
}
