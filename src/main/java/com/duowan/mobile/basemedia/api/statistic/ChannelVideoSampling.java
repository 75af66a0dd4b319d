package com.duowan.mobile.basemedia.api.statistic;

/**
 * Times a join until the video plays: requestSent begins, the response ends it with its result.
 */
public class ChannelVideoSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_video";
    }

    public void requestSent() {
        begin();
    }

    public void responseReceived(boolean success, int code) {
        report(success ? "0" : String.valueOf(code), null);
    }

    public void cancle() {
        cancel();
    }
}
