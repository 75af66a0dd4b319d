/*
 * A CostSamplingWithChannel subclass whose only job is to name its event key.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class ChannelVideoSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_video";
    }
}
