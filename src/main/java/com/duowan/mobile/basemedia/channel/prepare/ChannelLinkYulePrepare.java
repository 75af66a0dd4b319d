/*
 * Prepare step registered for the entertainment type: it delegates to the base preparation and
 * swallows any throwable after logging it.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import com.yy.mobile.util.log.MLog;

/**
 * Channel link prepare for yule.
 */
public class ChannelLinkYulePrepare extends ChannelLinkBasePrepare {
    private static final String TAG = "ChannelLinkYulePrepare";

    @Override
    public void channelLinkPrepare(final ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

}
