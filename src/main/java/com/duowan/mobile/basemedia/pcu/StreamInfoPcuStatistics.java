/*
 * Every report reads the current channel, the logged-in uid and the held VideoPlayInfo at send
 * time, and passes them with an act code to the statistic core's sendVideoDo. The periodic report
 * is a self-reposting runnable on the main looper: doVideoRun starts it and
 * removeMediaVideoRunnableCallbacks ends it. doStopMediaVideoReport does not end it, so ending the
 * periodic reports also takes removeMediaVideoRunnableCallbacks.
 */
package com.duowan.mobile.basemedia.pcu;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;

/**
 * The video reports of one playing stream: a start, one every minute while it plays, a stop, and
 * one on each change of the screen orientation.
 */
public class StreamInfoPcuStatistics {
    static final int ACT_START = 1;
    static final int ACT_PLAYING = 2;
    static final int ACT_STOP = 3;
    static final int ACT_ORIENTATION = 4;
    static final long REPORT_INTERVAL_MILLIS = 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by setVideoPlayInfo, after which later reports, periodic ones included, carry the
     * new stream.
     */
    private VideoPlayInfo mVideoPlayInfo;

    private final Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            report(ACT_PLAYING, -1);
            // Reposting after each report repeats it every 60 s, with the first one 60 s after
            // doVideoRun rather than at once.
            mHandler.postDelayed(this, REPORT_INTERVAL_MILLIS);
        }
    };

    public StreamInfoPcuStatistics(VideoPlayInfo videoPlayInfo) {
        mVideoPlayInfo = videoPlayInfo;
    }

    public void setVideoPlayInfo(VideoPlayInfo videoPlayInfo) {
        mVideoPlayInfo = videoPlayInfo;
    }

    public void doStartMediaVideoReport() {
        report(ACT_START, -1);
    }

    public void doVideoRun() {
        // Removing first keeps a single pending chain, so calling doVideoRun twice does not double
        // the rate.
        mHandler.removeCallbacks(mVideoRunnable);
        mHandler.postDelayed(mVideoRunnable, REPORT_INTERVAL_MILLIS);
    }

    public void doStopMediaVideoReport() {
        report(ACT_STOP, -1);
    }

    public void removeMediaVideoRunnableCallbacks() {
        mHandler.removeCallbacks(mVideoRunnable);
    }

    public void doMediaVideoChanageOrientationReport(int orientation) {
        report(ACT_ORIENTATION, orientation);
    }

    private void report(int act, int orientation) {
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        StatisContent content = new StatisContent();
        content.put("act", act);
        content.put("uid", LoginUtil.getUid());
        content.put("sid", channelInfo.topSid);
        content.put("subsid", channelInfo.subSid);
        content.put("anchoruid", mVideoPlayInfo.uid);
        content.put("streamid", mVideoPlayInfo.streamId);
        content.put("micpos", mVideoPlayInfo.micPos);
        // The other reports pass -1, which leaves orientation out; any value of 0 or more is sent.
        if (orientation >= 0) {
            content.put("orientation", orientation);
        }
        CoreFactory.getCore(IHiddoStatisticChannelCore.class).sendVideoDo(content);
    }

    @Override
    public String toString() {
        return "StreamInfoPcuStatistics{" + mVideoPlayInfo + '}';
    }
}
