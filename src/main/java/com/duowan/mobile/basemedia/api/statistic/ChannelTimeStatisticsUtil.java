/*
 * A single shared instance keeps start stamps from SystemClock.elapsedRealtime, which counts from
 * boot and ignores wall-clock changes; each matching over-call logs the time now minus its stamp.
 * All methods synchronize on the instance, so stamps written on one thread are read consistently
 * on another.
 */
package com.duowan.mobile.basemedia.api.statistic;

import android.os.SystemClock;

import com.yy.mobile.util.log.MLog;

/**
 * Times the join, the arrival of the media and the leave of a channel, and keeps the game buffer
 * the template prepared; the timings go to the log.
 */
public class ChannelTimeStatisticsUtil {
    private static final String TAG = "ChannelTimeStatistics";
    private static final ChannelTimeStatisticsUtil INSTANCE = new ChannelTimeStatisticsUtil();

    private long mJoinStart;
    private long mArriveMediaStart;
    private long mLeaveStart;
    private int mGameMinBuffer;

    public static ChannelTimeStatisticsUtil instance() {
        return INSTANCE;
    }

    public synchronized void joinChannelTimeStart() {
        mJoinStart = SystemClock.elapsedRealtime();
    }

    public synchronized void joinChannelTimeOver() {
        // With no earlier start the stamp is still 0, so the logged figure is the whole time since
        // boot.
        MLog.info(TAG, "join channel took %d ms", SystemClock.elapsedRealtime() - mJoinStart);
    }

    public synchronized void arriveMediaTimeStart() {
        mArriveMediaStart = SystemClock.elapsedRealtime();
    }

    public synchronized void firstFrametimeOver() {
        // Zero means no media timing is open. Every call after arriveMediaTimeStart logs again
        // until stop zeroes the stamp; for example, a start at 5000 and a call at 5800 logs 800.
        if (mArriveMediaStart > 0) {
            MLog.info(TAG, "first frame %d ms after the join, game min buffer %d",
                    SystemClock.elapsedRealtime() - mArriveMediaStart, mGameMinBuffer);
        }
    }

    /** Ends the media timing of this join. */
    public synchronized void stop() {
        mArriveMediaStart = 0;
    }

    public synchronized void leaveChannelTimeStart() {
        mLeaveStart = SystemClock.elapsedRealtime();
    }

    public synchronized void leaveChannelTimeOver() {
        MLog.info(TAG, "leave channel took %d ms", SystemClock.elapsedRealtime() - mLeaveStart);
    }

    public synchronized void setGameMinBuffer(int gameMinBuffer) {
        mGameMinBuffer = gameMinBuffer;
    }
}
