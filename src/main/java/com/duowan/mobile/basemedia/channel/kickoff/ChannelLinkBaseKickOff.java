/*
 * Reacts to a kick-off in a basic channel by leaving the current channel and joining it again with
 * the same ids, template id and a copy of the extend info. The manager hands out this class for
 * the basic type and also, as a new instance, for any type that has no registered handler.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;

import java.util.HashMap;

/**
 * 基础房间重新加入房间
 */
public class ChannelLinkBaseKickOff implements IChannelLinkKickOff {
	private static final String TAG = "ChannelLinkBaseKickOff";


	@Override
	public void channelLinkKickOff(byte[] strReason, int uReason) {
		// only kick reasons 10 and 12 lead to leaving and rejoining the current channel
		if ((uReason == 10 || uReason == 12) &&
				ChannelApi.Factory.get().getChannelState() != ChannelState.No_Channel) {
			ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
			// Skips the rejoin when there is no nonzero top channel id or when a sub-channel
			// change is already under way.
			if (info.topSid != 0 && !ChannelApi.Factory.get().getChangSubChanneling()) {
				long sid = info.topSid;
				long ssid = info.subSid;
				HashMap<String, String> extendInfo = null;
				HashMap<String, String> linkCoreExtendInfo = ChannelApi.Factory.get().getExtendInfo();
				if (null != linkCoreExtendInfo) {
					try {
						// The copy is taken before leaveChannel, so joinChannel gets the extend
						// info as it was at kick time; if copying throws, an empty map is sent
						// instead.
						extendInfo = new HashMap<>(linkCoreExtendInfo);
					} catch (Throwable t) {
						extendInfo = new HashMap<>();
					}
				}else{
					extendInfo = new HashMap<>();
				}
				// Read before leaveChannel, like sid, ssid and the extend info, so the rejoin uses
				// the values of the channel being left.
				String templateId = ChannelApi.Factory.get().getTemplateId();
				ChannelApi.Factory.get().leaveChannel();
				MLog.info(TAG, "channelLinkKickOff joinChannel sid = " +sid+ ", ssid = "+ssid + "templateId = " + templateId + "extendInfo = " + extendInfo);
				ChannelApi.Factory.get().joinChannel(sid, ssid,templateId,extendInfo);
			}
		}
	}

}
