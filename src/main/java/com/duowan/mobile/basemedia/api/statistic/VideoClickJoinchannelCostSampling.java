/*
 * A CostSamplingWithChannel subclass; only the key it reports under is its own.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class VideoClickJoinchannelCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "video_click_joinchannel_timecost";
    }
}
