/*
 * A CostSamplingWithChannel that supplies only its event key and inherits all of its timing.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class AudioLoadCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "audio_load_timecost";
    }
}
