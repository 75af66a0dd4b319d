/*
 * A CostSamplingWithChannel that provides nothing beyond its event key.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class JoinChannelSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_join";
    }
}
