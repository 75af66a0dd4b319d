/*
 * Subclasses supply only the event key, and the base holds one open timing at a time. Each begin
 * restarts it and report closes it before sending, so one begin yields at most one event. The
 * state methods synchronize on the instance; the request helpers do not, but they call only
 * synchronized methods.
 */
package com.duowan.mobile.basemedia.api.statistic;

import android.os.SystemClock;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Times one step in a channel: begin stamps the time and the channel (a sampling begun with no
 * channel held yet takes the current one when it reports, or the one being joined while the join
 * is unanswered), end reports the elapsed time under {@link #getKey()} once, cancel drops it. A request is timed the same way: requestSent
 * begins, the response ends it with its result. The samplings are kept one per class by
 * StatisticService, so one part of the module may begin what another ends.
 */
public abstract class CostSamplingWithChannel {
    /**
     * -1 means idle. elapsedRealtime is never negative, so any value of 0 or more means a timing
     * is open.
     */
    private long mBeginTime = -1;
    private long mTopSid;
    private long mSubSid;

    protected abstract String getKey();

    public synchronized void begin() {
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        mBeginTime = SystemClock.elapsedRealtime();
        mTopSid = channelInfo.topSid;
        mSubSid = channelInfo.subSid;
    }

    /**
     * A running sampling is counted for the given channel from now on.
     */
    public synchronized void checkChannel(long topSid, long subSid) {
        if (mBeginTime >= 0) {
            mTopSid = topSid;
            mSubSid = subSid;
        }
    }

    public synchronized void end() {
        report("0", null);
    }

    public synchronized void end(long topSid, long subSid) {
        checkChannel(topSid, subSid);
        end();
    }

    public synchronized void cancel() {
        mBeginTime = -1;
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

    protected synchronized boolean isRunning() {
        return mBeginTime >= 0;
    }

    /**
     * Milliseconds since begin, or 0 when nothing is running.
     */
    public synchronized long getTimeSinceBegin() {
        return mBeginTime < 0 ? 0 : SystemClock.elapsedRealtime() - mBeginTime;
    }

    protected synchronized void report(String result, Map<String, Object> extra) {
        if (mBeginTime < 0) {
            return;
        }
        // topSid 0 means no channel was known at begin. The current channel wins if one is held,
        // otherwise the join in progress; for example, a begin in the lobby followed by a report
        // mid-join records the joining ids.
        if (mTopSid == 0) {
            ChannelApi channelApi = ChannelApi.Factory.get();
            ChannelInfo channelInfo = channelApi.getCurrentChannelInfo();
            boolean held = channelInfo.topSid != 0;
            checkChannel(held ? channelInfo.topSid : channelApi.getJoiningTopSid(), held ? channelInfo.subSid : channelApi.getJoiningSubSid());
        }
        Map<String, Object> properties = new HashMap<>();
        // The cost is in milliseconds: begun at 1000 and reported at 1350 gives 350.
        properties.put("cost", SystemClock.elapsedRealtime() - mBeginTime);
        properties.put("topSid", mTopSid);
        properties.put("subSid", mSubSid);
        // Extra entries go in last, so an extra keyed cost, topSid or subSid replaces the base
        // value.
        if (extra != null) {
            properties.putAll(extra);
        }
        // The timing is cleared before sending, so a later end or response does nothing. The
        // timing is spent even when no statistic core is found.
        mBeginTime = -1;
        IHiddoStatisticChannelCore statisticCore = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
        if (statisticCore != null) {
            statisticCore.sendEventStatistic(getKey(), result, properties);
        }
    }
}
