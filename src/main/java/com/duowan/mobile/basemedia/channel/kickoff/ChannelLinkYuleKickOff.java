/*
 * Reacts to a kick-off in an entertainment channel with the same steps as the basic handler. For
 * the accepted reasons, with an active channel, a nonzero top id and no sub-channel switch under
 * way, it gathers sid, ssid, template id and a copy of the extend info. It then leaves the channel
 * and joins again with those values.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;

import java.util.HashMap;

/**
 * 娱乐频道
 */
public class ChannelLinkYuleKickOff implements IChannelLinkKickOff {
    private static final String TAG = "ChannelLinkYuleKickOff";

    @Override
    public void channelLinkKickOff(byte[] strReason, int uReason) {
        // only kick reasons 10 and 12 lead to leaving and rejoining the current channel
        if ((uReason == 10 || uReason == 12) &&
                ChannelApi.Factory.get().getChannelState() != ChannelState.No_Channel) {
            ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
            // A zero top id or a sub-channel change in progress means no rejoin is attempted.
            if (info.topSid != 0 && !ChannelApi.Factory.get().getChangSubChanneling()) {
                long sid = info.topSid;
                long ssid = info.subSid;
                HashMap<String, String> extendInfo = null;
                HashMap<String, String> linkCoreExtendInfo = ChannelApi.Factory.get().getExtendInfo();
                if (null != linkCoreExtendInfo) {
                    try {
                        // The copy keeps the map sent to joinChannel separate from the one
                        // returned by ChannelApi; if copying throws, an empty map is used.
                        extendInfo = new HashMap<>(linkCoreExtendInfo);
                    } catch (Throwable t) {
                        extendInfo = new HashMap<>();
                    }
                } else {
                    extendInfo = new HashMap<>();
                }
                String templateId = ChannelApi.Factory.get().getTemplateId();
                // Leaving happens only after every rejoin value has been read, so none of them
                // come from the state after leaving.
                ChannelApi.Factory.get().leaveChannel();
                MLog.info(TAG, "channelLinkKickOff joinChannel sid = " + sid + ", ssid = " + ssid + "templateId = " + templateId + "extendInfo = " + extendInfo);

                ChannelApi.Factory.get().joinChannel(sid, ssid, templateId, extendInfo);
            }
        }
    }
}
