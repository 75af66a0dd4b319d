/*
 * Inherits all timing from CostSamplingWithChannel and contributes just the event key.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class ChannelVoiceSamping extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_voice";
    }
}
