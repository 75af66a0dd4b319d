package com.duowan.mobile.basemedia.api.statistic;

/**
 * Times a join until the voice is heard: requestSent begins, the response ends it with its result.
 */
public class ChannelVoiceSamping extends CostSamplingWithChannel {
    @Override
    protected String getKey() {
        return "chn_voice";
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
