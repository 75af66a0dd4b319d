/*
 * A single eager instance keeps the start time of the current visit. reset stamps it and
 * sendEventStatistic logs the elapsed time. Both are synchronized on the instance, so the two
 * never interleave.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

import com.yy.mobile.util.log.MLog;

/**
 * The public-chat filter statistics of one channel visit: reset when a channel is joined, sent
 * when it is left. The public chat that counts them is the live plugin's; nothing in this module
 * counts, so a visit ends with nothing to send.
 */
public class PublicChatFilterStatisticSampling {
    private static final String TAG = "PublicChatFilterStatisticSampling";
    private static final PublicChatFilterStatisticSampling INSTANCE = new PublicChatFilterStatisticSampling();

    /**
     * Zero until the first reset, so a send before any reset logs the whole current epoch time in
     * milliseconds.
     */
    private long mVisitStart;

    public static PublicChatFilterStatisticSampling getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        mVisitStart = System.currentTimeMillis();
    }

    public synchronized void sendEventStatistic() {
        MLog.info(TAG, "visit of %d ms ends, no public chat counted", System.currentTimeMillis() - mVisitStart);
    }
}
