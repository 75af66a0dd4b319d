package com.duowan.mobile.basemedia.api.statistic;

/**
 * Times a sub-channel info request: requestSent begins, the response ends it with its result.
 */
public class ChannelGetInfoSampling extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_info";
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
