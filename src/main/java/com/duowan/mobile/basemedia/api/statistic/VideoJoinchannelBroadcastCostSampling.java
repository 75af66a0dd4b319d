/*
 * All timing is inherited from CostSamplingWithChannel; this class only chooses the event key.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class VideoJoinchannelBroadcastCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "video_joinchannel_broadcast_timecost";
    }
}
