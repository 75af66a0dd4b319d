/*
 * Prepare step for the mobile live template, registered by the manager under that type: it runs
 * the base preparation and logs, rather than rethrows, any throwable.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import com.yy.mobile.util.log.MLog;

/**
 * Channel link prepare for mobile live.
 */
public class ChannelLinkMobileLivePrepare extends ChannelLinkBasePrepare {
    private static final String TAG = "ChannelLinkMobileLivePrepare";

    @Override
    public void channelLinkPrepare(final ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }
}
