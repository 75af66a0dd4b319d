/*
 * Strategy for a logged-in mobile-live host. It is registered for MOBILE_LIVE_HOST and is also
 * created directly by the dispatcher whenever the plugin core reports a host login. Like the base
 * case, it forwards a kick result or kick notification to the app-level RxBus, but it never calls
 * leaveChannel. The channel therefore stays joined, and the response is left to the event's
 * subscribers.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import com.duowan.mobile.basemedia.channel.basechannel.SessMultiKickNtf;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKickNotify_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKick_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.basechannel.SessMultiKick;

public class ChannelLinkMobileLiveHostMultiKickOffCase implements IChannelLinkMultiKickOffCase {

    private static final String TAG = "ChannelLinkMobileLiveHostMultiKickOffCase";

    @Override
    public void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiCaseInfo) {
        if (channelLinkMultiCaseInfo != null && channelLinkMultiCaseInfo.object != null && channelLinkMultiCaseInfo.object instanceof SessMultiKick) {
            MLog.info(TAG, "SessMultiKick kick = " + channelLinkMultiCaseInfo.object);
            SessMultiKick sessMultiKick = (SessMultiKick) channelLinkMultiCaseInfo.object;
            RxBus.getDefault().post(new IChannelLinkClient_onCurrentMultiKick_EventArgs(sessMultiKick));
        } else if (channelLinkMultiCaseInfo != null && channelLinkMultiCaseInfo.object != null && channelLinkMultiCaseInfo.object instanceof SessMultiKickNtf) {
            MLog.info(TAG, "SessMultiKickNtf reason = " + ((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason);
            // A null info, or any other payload type, falls through both branches, and nothing is
            // posted.
            RxBus.getDefault().post(new IChannelLinkClient_onCurrentMultiKickNotify_EventArgs(((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason));
        }
    }

}
