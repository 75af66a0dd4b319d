/*
 * Kick-off handler for mobile-live host channels that does nothing, so no rejoin happens.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

/**
 * 移动直播主持频道
 */

public class ChannelLinkMobileLiveHostKickOff implements IChannelLinkKickOff {

	@Override
	public void channelLinkKickOff(byte[] strReason, int uReason) {
	}
	
}
