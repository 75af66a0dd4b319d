/*
 * Strategy used for the basic, entertainment and mobile-live channel types, and as the fallback
 * for unregistered types. On a kick result or a kick notification it leaves the current channel,
 * then reposts the payload as an app-level RxBus event. The dispatcher in
 * ChannelLinkKickOffCaseHandle builds the info object and calls channelLinkMultiCase.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.channel.basechannel.SessMultiKickNtf;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKickNotify_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKick_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.basechannel.SessMultiKick;

public class ChannelLinkBaseMultiKickOffCase implements IChannelLinkMultiKickOffCase {

    private static final String TAG = "ChannelLinkBaseMultiKickOffCase";

    @Override
    public void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiCaseInfo) {
        if (channelLinkMultiCaseInfo != null && channelLinkMultiCaseInfo.object != null && channelLinkMultiCaseInfo.object instanceof SessMultiKick) {
            MLog.info(TAG, "SessMultiKick kick = " + channelLinkMultiCaseInfo.object);
            // The channel leave is requested before the event is posted, so it happens even if no
            // subscriber handles the event.
            ChannelApi.Factory.get().leaveChannel();
            SessMultiKick sessMultiKick = (SessMultiKick) channelLinkMultiCaseInfo.object;
            RxBus.getDefault().post(new IChannelLinkClient_onCurrentMultiKick_EventArgs(sessMultiKick));
        } else if (channelLinkMultiCaseInfo != null && channelLinkMultiCaseInfo.object != null && channelLinkMultiCaseInfo.object instanceof SessMultiKickNtf) {
            MLog.info(TAG, "SessMultiKickNtf reason = " + ((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason);
            // Only the reason is forwarded. A null info, or any payload other than these two
            // types, falls through both branches silently.
            ChannelApi.Factory.get().leaveChannel();
            RxBus.getDefault().post(new IChannelLinkClient_onCurrentMultiKickNotify_EventArgs(((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason));
        }
    }

}
