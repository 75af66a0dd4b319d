/*
 * A CostSamplingWithChannel that adds only its event key; begin, end and cancel are inherited.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class ChannelGetInfoSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_info";
    }
}
