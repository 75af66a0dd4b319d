/*
 * Reports audience-side video flow statistics from bus events. A single lazily created instance
 * binds its handlers through AudienceStatistics$$EventBinder when init is called. The handlers
 * end, start or cancel timing samplers paired with PerfSDK markers, and send video duration
 * statistics. mFirstArriveAfterJoinChannel is the only shared state. Joining a channel clears it,
 * and the first stream arrival after that sets it. This makes the join-to-broadcast timer end and
 * the broadcast-to-play timer start once per join. The first rendered frame ends the
 * broadcast-to-play timer, and a STOP status cancels it.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.statistic.ChannelTimeStatisticsUtil;
import com.duowan.mobile.basemedia.api.statistic.ChannelVideoSampling;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelEventSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoJoinchannelBroadcastCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoLoadCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoSwipeSwitchCostSampling;
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.IUnionReportCore;
import com.duowan.mobile.basemedia.statistic.VideoBroadcastPlayCostSampling;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameRenderNotifyEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamArriveCompatEvent;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.media.IMediaCoreForAudience;

/**
 * 观众端数据统计
 * <p>
 *     此类仅用于流程相关的统计上报。
 * <p>
 */
@SuppressWarnings("unused")
public class AudienceStatistics extends EmptyEventCompat {

    private static final String TAG = "AudienceStatistics";
    private EventBinder mEventBinder;
    /**
     * It starts as false, so the first stream arrival counts as the first even if no join event
     * has been seen. Once set, it stays true until the next join.
     */
    private boolean mFirstArriveAfterJoinChannel = false;

    private AudienceStatistics() {
    }

    /**
     * Holder is initialised only on the first getInstance call, and the JVM's class initialisation
     * makes that single construction thread-safe.
     */
    private static class Holder {
        private static final AudienceStatistics INSTANCE = new AudienceStatistics();
    }

    public static AudienceStatistics getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Events are handled only after init; calling init again reuses the binder, and the binder's
     * compareAndSet stops duplicate registration.
     */
    public void init(){
        MLog.info(TAG, "init called");
        onEventBind();
    }

    /**
     * This runs synchronously on the flow bus when a frame is first rendered. It ends the load,
     * broadcast-to-play and swipe-switch timers, and pairs each sampler end with a PerfSDK end of
     * the matching name.
     */
    @BusEvent(busType = 1, busName = "FlowRxBus", sync = true)
    public void onFirstFrameSee(FirstFrameRenderNotifyEvent e) {
        MLog.info(TAG, "onFirstFrameSeeNotify");
        // getCore is called a second time for the call below, and the null check skips the union
        // report when no core is registered.
        if (ICoreManagerBase.getCore(IUnionReportCore.class) != null) {
            ICoreManagerBase.getCore(IUnionReportCore.class).beginFlow();
        }
        ChannelTimeStatisticsUtil.instance().firstFrametimeOver();
        ChannelTimeStatisticsUtil.instance().stop();
        StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).end();
        PerfSDK.instance().end(50036, "video_broadcast_play_timecost");
        StatisticService.instance().get(VideoLoadCostSampling.class).end();
        PerfSDK.instance().end(50036, "video_load_timecost");
        StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).end();
        PerfSDK.instance().end(50036, "live_studio_video_swipe_switch_timecost");
    }

    @BusEvent
    public void onVideoPlayStatusChanged(AudienceVideoPlayStatusEvent e) {
        // Across this class, the duration statistic uses code 1 on the first stream arrival, code
        // 2 on PLAYING, and code 3 on STOP and on leaving the channel.
        VideoPlayInfo videoPlayInfo = e.videoPlayInfo;
        //开始播放
        if (e.playStatus == VideoPlayStatus.PLAYING) {
            // On PLAYING, this records the stream-info event, marks the channel video response as
            // received with 0, ends the "chn_video" marker, and then reports duration code 2 for
            // the current stream.
            StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyStart");
            StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(true, 0);
            PerfSDK.instance().end(50036, "chn_video");
            //上报视频时长统计
            IHiddoStatisticChannelCore mStatisticCore = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
            mStatisticCore.sendSDKVideoDurationStatistic(LoginUtil.getUid(), null, 2, ChannelApi.Factory.get().getCurrentTopMicId(), videoPlayInfo.streamId);
        } else if (e.playStatus == VideoPlayStatus.LOADING) {
            // On LOADING, this only logs the startVideo step on the join sampler; statuses other
            // than PLAYING, LOADING and STOP do nothing.
            StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("startVideo");
        } else if (e.playStatus == VideoPlayStatus.STOP) {
            MLog.info(TAG, "event.playStatus == VideoPlayStatus.STOP");
            // On STOP, the three play timers are cancelled, not ended. Duration code 3 is then
            // reported, and the join-event sampler is cancelled last.
            StatisticService.instance().get(VideoLoadCostSampling.class).cancel();
            StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).cancel();
            StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).cancel();
            //上报视频时长统计
            IHiddoStatisticChannelCore mStatisticCore = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
            mStatisticCore.sendSDKVideoDurationStatistic(LoginUtil.getUid(), null, 3, ChannelApi.Factory.get().getCurrentTopMicId(), videoPlayInfo.streamId);

            StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
        }
    }

    @BusEvent
    public void onJoinChannelSuccess(OnJoinChannelSuccessForBaseMedia event) {
        // Clearing the flag makes the next stream arrival in this channel run the first-arrival
        // reporting again.
        mFirstArriveAfterJoinChannel = false;
        if (ICoreManagerBase.getCore(IUnionReportCore.class) != null) {
            ICoreManagerBase.getCore(IUnionReportCore.class).enterChannel();
        }
        MLog.info(TAG, "onJoinChannelSuccess");
    }

    @BusEvent
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        // The stream id stays 0 when no audience media core is registered, so the leave report
        // then carries 0.
        long streamId = 0l;
        if (CoreFactory.getCore(IMediaCoreForAudience.class) != null) {
            streamId = CoreFactory.getCore(IMediaCoreForAudience.class).getVideoStreamId();
        }
        IHiddoStatisticChannelCore mStatisticCore = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
        mStatisticCore.sendSDKVideoDurationStatistic(LoginUtil.getUid(), null, 3, ChannelApi.Factory.get().getCurrentTopMicId(), streamId);
    }

    @BusEvent(busType = 1, busName = "FlowRxBus", sync = true)
    public void onVideoStreamArrive(VideoStreamArriveCompatEvent e) {
        MLog.debug(TAG, "onVideoStreamArrive, mFirstArriveAfterJoinChannel=%b", mFirstArriveAfterJoinChannel);
        // For example, after a join the flag is false. The first arrival sets it, reports code 1,
        // ends the join-to-broadcast timer and starts the broadcast-to-play timer. Later arrivals
        // skip all of this until another join.
        if (!mFirstArriveAfterJoinChannel) {
            mFirstArriveAfterJoinChannel = true;
            //上报视频时长统计
            IHiddoStatisticChannelCore mStatisticCore = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
            mStatisticCore.sendSDKVideoDurationStatistic(LoginUtil.getUid(), null, 1, ChannelApi.Factory.get().getCurrentTopMicId(), 0L);
            StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).end();
            PerfSDK.instance().end(50036, "video_joinchannel_broadcast_timecost");
            // The timer started here is the one that onFirstFrameSee ends.
            StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).begin();
            PerfSDK.instance().start(50036, "video_broadcast_play_timecost");
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and kept, so bind and unbind cycles reuse the same instance.
        if (mEventBinder == null) {
            mEventBinder = new AudienceStatistics$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            // Unbinding is handed to the binder, which is kept so that a later onEventBind can
            // bind it again.
            mEventBinder.unBindEvent();
        }
    }
}
