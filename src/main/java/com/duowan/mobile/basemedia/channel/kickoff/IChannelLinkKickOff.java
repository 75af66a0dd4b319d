/*
 * Callback for reacting to a kick-off, given its raw reason bytes and numeric reason code.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

/**
 * 被kickoff 回调
 */

public interface IChannelLinkKickOff {
    void channelLinkKickOff(byte[] strReason, int uReason);
}
