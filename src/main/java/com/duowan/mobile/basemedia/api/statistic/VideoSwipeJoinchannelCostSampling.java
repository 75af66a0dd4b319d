/*
 * A CostSamplingWithChannel whose sole override names the key its timing is reported under.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class VideoSwipeJoinchannelCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "live_swipe_joinchannel_timecost";
    }
}
