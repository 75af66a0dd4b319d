/*
 * A CostSamplingWithChannel that supplies only its event key for the report.
 */
package com.duowan.mobile.basemedia.api.statistic;

public class VideoLoadCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "video_load_timecost";
    }
}
