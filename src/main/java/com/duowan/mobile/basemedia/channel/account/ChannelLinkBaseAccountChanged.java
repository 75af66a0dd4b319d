/*
 * When the logged-in uid changes while a channel is being entered or is already joined, leaves
 * that channel and joins the same top and sub channel again with the current template id and a
 * copy of the extend info. The ids come from the joining state while entering and from the current
 * channel info otherwise. Nothing happens if the uids match, no channel is involved, the top id is
 * zero or a sub-channel change is in progress.
 */
package com.duowan.mobile.basemedia.channel.account;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel的账号改变处理
 * 账号改变时，若正在进频道或已在频道中，则退出频道并用新账号重新进频道
 */
public class ChannelLinkBaseAccountChanged implements IChannelLinkAccountChanged {

    private static final String TAG = "ChannelLinkBaseAccountChanged";

    @Override
    public void channelLinkAccountChanged(long oldUid, long newUid) {
        if (oldUid != newUid) {
            ChannelState channelState = ChannelApi.Factory.get().getChannelState();
            //如果在进频道或在频道中需要退出并重新进入
            if (channelState != ChannelState.No_Channel) {
                // Zero stays as the default, so a missing id stops the rejoin at the check below.
                long topSid = 0, subSid = 0;
                if (channelState == ChannelState.Entering_Channel) {
                    topSid = ChannelApi.Factory.get().getJoiningTopSid();
                    subSid = ChannelApi.Factory.get().getJoiningSubSid();
                } else {
                    ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
                    topSid = info.topSid;
                    subSid = info.subSid;
                }
                boolean changSubChanneling = ChannelApi.Factory.get().getChangSubChanneling();
                MLog.info(TAG, "onLoginAccountChanged joinChannel sid = " + topSid + ", ssid = " + subSid + " changSubChanneling = " + changSubChanneling +" channelState = " + channelState);
                // A zero top id leaves nothing to rejoin, and during a sub-channel switch the
                // rejoin is skipped entirely.
                if (topSid != 0 && !changSubChanneling) {
                    // Extend info and template id are read before leaveChannel runs, so the rejoin
                    // uses the values held before leaving; a failed copy falls back to an empty
                    // map.
                    HashMap<String, String> linkCoreExtendInfo = ChannelApi.Factory.get().getExtendInfo();
                    HashMap<String, String> extendInfo;
                    if (linkCoreExtendInfo != null) {
                        try {
                            extendInfo = new HashMap<>(linkCoreExtendInfo);
                        } catch (Throwable e) {
                            extendInfo = new HashMap<>();
                        }
                    } else {
                        extendInfo = new HashMap<>();
                    }
                    String templateId = ChannelApi.Factory.get().getTemplateId();
                    Map<String, String> leaveExtend = new HashMap<>();
                    // The leave_by_login flag marks this leave as caused by the login change.
                    leaveExtend.put("leave_by_login", "true");
                    ChannelApi.Factory.get().leaveChannel(leaveExtend);
                    MLog.info(TAG, "joinChannel");
                    ChannelApi.Factory.get().joinChannel(topSid, subSid, templateId, extendInfo);
                }
            }
        }
    }

}
