/*
 * Supplies the fixed key for video broadcast play cost samples; everything else is inherited from
 * CostSamplingWithChannel.
 */
package com.duowan.mobile.basemedia.statistic;

import com.duowan.mobile.basemedia.api.statistic.CostSamplingWithChannel;

/**
 * 视频播放打点，用来统计cost，使用带channel的打点
 */
public class VideoBroadcastPlayCostSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "video_broadcast_play_timecost";
    }
}
