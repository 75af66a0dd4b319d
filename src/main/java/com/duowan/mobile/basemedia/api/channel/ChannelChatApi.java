/*
 * Exposes the receiver of channel text messages. Factory.get() always returns the
 * ChannelChatProcessor singleton, so every caller gets the same receiver source.
 */
package com.duowan.mobile.basemedia.api.channel;

import com.duowan.mobile.basemedia.channel.ChannelChatProcessor;

/**
 * Channel text: receiving messages and the feedback on sent ones.
 */
public interface ChannelChatApi {
    IChannelMessageReceiver getChannelMessageReceiver();

    class Factory {
        public static ChannelChatApi get() {
            return ChannelChatProcessor.INSTANCE;
        }
    }
}
