/*
 * Only the event key differs here; begin, end and cancel come from CostSamplingWithChannel.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class VideoSwipeSwitchCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "live_studio_video_swipe_switch_timecost";
    }
}
