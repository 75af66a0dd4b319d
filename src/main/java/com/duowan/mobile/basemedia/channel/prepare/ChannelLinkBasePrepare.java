/*
 * Shared preparation for a channel link: it fetches the audience media core, passes it an empty
 * config map, logs the template id and, only for one template id, copies the game minimum buffer
 * from the live filter core into the channel time statistics.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import com.duowan.mobile.basemedia.api.channel.config.ILiveFilterCore;
import com.duowan.mobile.basemedia.api.statistic.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.media.IMediaCoreForAudience;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel link prepare的基类，业务应该继承这个类，然后写自己的channelLinkPrepare
 * 业务prepare实现类在channelLinkPrepare中必须调用super.channelLinkPrepare
 *
 * Channel link prepare base.
 */
public abstract class ChannelLinkBasePrepare implements IChannelLinkPrepare {
    private static final String TAG = "ChannelLinkBasePrepare";
    /**
     * Set again on every prepare call; it stays null until the first call.
     */
    IMediaCoreForAudience mediaCore;

    @Override
    public void channelLinkPrepare(final ChannelPrepareInfo channelPrepareInfo) {
        mediaCore = CoreFactory.getCore(IMediaCoreForAudience.class);
        Map<Integer, Integer> configs = new HashMap();
        mediaCore.setMediaConfig(configs);
        MLog.info(TAG, "#templateId = %s", channelPrepareInfo.templateId);
        // The constant is on the left, so a null templateId gives false rather than a
        // NullPointerException.
        if ("33554521".equals(channelPrepareInfo.templateId)) {
            int minBuffer = CoreFactory.getCore(ILiveFilterCore.class).getGameMinBuffer();
            MLog.info(TAG, "#CCK_PREFER_SYNC_MIN_BUFFER = %d", minBuffer);
            ChannelTimeStatisticsUtil.instance().setGameMinBuffer(minBuffer);
        }
    }
}
