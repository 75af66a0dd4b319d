/*
 * Prepare step for the basic live template: it runs the shared base preparation and logs any
 * throwable from it instead of letting it reach the caller.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import com.yy.mobile.util.log.MLog;

/**
 * Channel link prepare for basic live
 */
public class ChannelLinkBaseLivePrepare extends ChannelLinkBasePrepare {
    private static final String TAG = "ChannelLinkBaseLivePrepare";

    @Override
    public void channelLinkPrepare(final ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }
}
