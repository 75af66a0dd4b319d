package com.duowan.mobile.basemedia.channel;
import android.text.TextUtils;
import android.util.SparseArray;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.api.statistic.ChannelTimeStatisticsUtil;
import com.duowan.mobile.basemedia.api.statistic.ChannelVideoSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelVoiceSamping;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelEventSampling;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoClickJoinchannelCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoJoinchannelBroadcastCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoLoadCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoSwipeJoinchannelCostSampling;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.channel.config.JoinSignalDelayConfigManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelLinkPrepareManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelPrepareInfo;
import com.duowan.mobile.basemedia.channel.prepare.IChannelLinkPrepare;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYState;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_AfterPrivacyAndPermissionAction;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channeltokenutil.JoinChannelTokenUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.model.StateChangedEventArgs;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelExist_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.LiveKitChannelManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.FlowChannelInfo;
import com.yy.mobile.sdkwrapper.servicespi.ServiceProtocol;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.utils.MiscUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreError;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.media.IMediaCoreForAudience;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Enum singleton: INSTANCE holds the one joined or joining channel, so every join, leave and
 * duplicate check goes through this shared state.
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {

    INSTANCE;

    private ChannelInfo currentChannelInfo;
    private long joiningTopSid;
    private long joiningSubSid;
    private String mTemplateId = "";
    private HashMap<String, String> mExtendInfo;
    private Disposable mDelayJoinSignalDisposable;
    private Disposable mPrivacyJoinDisposable;

    @Override
    public boolean channelJoinExist(long topSid, long subSid) {

        // True when the request is the current channel, or when already In_Channel with the same
        // joiningSubSid and a top id that matches joiningTopSid directly or through the
        // topSid/topASid pair, in either direction. While Entering_Channel, only the first exact
        // match counts.
        return (currentChannelInfo.topSid == topSid && currentChannelInfo.subSid == subSid) ||
                (getChannelState() == ChannelState.In_Channel &&
                        (joiningTopSid == topSid || (topSid == currentChannelInfo.topSid && joiningTopSid == currentChannelInfo.topASid) || (topSid == currentChannelInfo.topASid && joiningTopSid == currentChannelInfo.topSid)) && subSid == this.joiningSubSid
                );
    }

    /**
     * Synchronized so two requests cannot interleave state changes. Three outcomes: topSid 0
     * leaves and reports error 3000; a request for the channel already held reports 3001 and keeps
     * the channel; anything else leaves the old channel and starts a full join.
     */
    private synchronized void joinChannel(final long topSid, final long subSid, SparseArray<byte[]> props, String templateId, HashMap<String, String> extendInfo) {
        MLog.info("ChannelProcessor", "joinChannel start");
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        try {
            // Any earlier join's samplings are cancelled so this join restarts them. Errors are
            // only logged so statistics never block the join.
            StatisticService.instance().get(JoinChannelSampling.class).cancle();
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
        } catch (Throwable t) {
            MLog.error("ChannelProcessor", t);
        }

        if (topSid == 0) {
            MLog.info("ChannelProcessor", "joinChannel topSid is 0 ");
            if (getChannelState() != ChannelState.No_Channel) {
                MLog.info("ChannelProcessor", "[joinChannel] topSid is 0 leaveChannel " + " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid + " mTemplateId = " + mTemplateId + " mExtendInfo = " + mExtendInfo);
                leaveChannel();
            }
            RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs(new ChannelInfo(), new CoreError(CoreError.Domain.Channel, 3000)));
        } else if (channelJoinExist(topSid, subSid)) {
            // On a repeat join, the token stored by the earlier join is set again, not one from
            // the new extendInfo. A missing or empty token is skipped.
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                String reToken = mExtendInfo.get("token");
                if (!TextUtils.isEmpty(reToken)) {
                    JoinChannelTokenUtil.createOrSetJoinChannelToken(reToken);
                }
            }
            MLog.info("ChannelProcessor", "[joinChannel] topSid: " + topSid + " subSid: " + subSid + " is Join_Exist "
                    + " isLogin = " + LoginUtil.isLogined() + " LoginUserId = " + LoginUtil.getUid()
                    + " isAnoymousLogin = " + LoginUtil.isAnoymousLogined() + " AnoymousUid = " + getAnoymousUid()
                    + " templateId = " + templateId
                    + " mTemplateId = " + mTemplateId + " mExtendInfo = " + mExtendInfo + " joiningTopSid = " + joiningTopSid + " joiningSubSid = " + joiningSubSid);
            RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelExist_EventArgs(currentChannelInfo, new CoreError(CoreError.Domain.Channel, 3001)));
        } else {
            // Leave the old channel first, so its teardown runs before this join's state, template
            // and ids are written.
            if (getChannelState() != ChannelState.No_Channel) {
                MLog.info("ChannelProcessor", "[joinChannel] leaveChannel " + " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid);
                leaveChannel();
            }
            ServiceProtocol.Factory.get().leaveAllGroupBeforeJoinChannel();
            ChannelTimeStatisticsUtil.instance().joinChannelTimeStart();
            // State becomes Entering_Channel before joiningTopSid/joiningSubSid are set.
            // channelJoinExist only uses those fields once In_Channel.
            updateChannelState(ChannelState.Entering_Channel);
            mTemplateId = templateId;
            updateTemplateId();
            mExtendInfo = extendInfo;
            // The caller's map is kept as is, not copied, so the token below is written into it. A
            // null map is replaced so the put has somewhere to go.
            if (mExtendInfo == null) {
                mExtendInfo = new HashMap<>();
            }
            String token = JoinChannelTokenUtil.createOrSetJoinChannelToken(mExtendInfo.get("token"));
            mExtendInfo.put("token", token);
            joiningTopSid = topSid;
            joiningSubSid = subSid;

            // LiveKit join runs unless both ids are positive and different. Example: (100, 100) or
            // (100, 0) joins; (100, 200) does not.
            if (!isSubChannel(topSid, subSid)) {

                if (extendInfo != null && extendInfo.get("channel_stream_info") != null) {
                    liveKitJoinChannel(topSid, subSid, extendInfo.get("channel_stream_info"));
                } else {
                    liveKitJoinChannel(topSid, subSid);
                }
            }

            initVideoModeOnJoinChannel();
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 2000);
            MLog.info("ChannelProcessor", "[joinChannel] topSid: " + topSid + " subSid: " + subSid + " templateId = " + templateId
                    + " isLogin = " + LoginUtil.isLogined() + " LoginUserId = " + LoginUtil.getUid()
                    + " isAnoymousLogin = " + LoginUtil.isAnoymousLogined() + " AnoymousUid = " + getAnoymousUid()
                    + " mExtendInfo = " + mExtendInfo
                    + " isPluginCLoaded = " + isPluginCLoaded());
            // The event handler is set up before the join signal below, so events from that signal
            // have a handler.
            LiveProtocol.Factory.get().initEventHandler(LiveRoomRxBus.getInstance());
            // A failing progress subscriber is only logged and does not stop the join.
            try {
                RxBus.getDefault().post(new IChannelLinkClient_onJoinChannelProgress_EventArgs(topSid, subSid, mTemplateId));
            } catch (Throwable t) {
                MLog.error("ChannelProcessor", t);
            }
            // channel_from is the join source; it stays 0 when the key is absent.
            int appJoinType = 0;
            if (extendInfo != null && extendInfo.containsKey("channel_from")) {
                appJoinType = StringUtils.safeParseInt(extendInfo.get("channel_from"));
            }

            delayJoinSignalIfNeeded(topSid, subSid, props, appJoinType, extendInfo);

            ChannelTimeStatisticsUtil.instance().arriveMediaTimeStart();
            try {
                StatisticService.instance().get(VideoLoadCostSampling.class).checkChannel(topSid, subSid);
                StatisticService.instance().get(VideoClickJoinchannelCostSampling.class).end(topSid, subSid);
                PerfSDK.instance().end(50036, "video_click_joinchannel_timecost");
                StatisticService.instance().get(VideoSwipeJoinchannelCostSampling.class).end(topSid, subSid);
                PerfSDK.instance().end(50036, "live_swipe_joinchannel_timecost");
                StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).begin();
                PerfSDK.instance().start(50036, "video_joinchannel_broadcast_timecost");
                StatisticService.instance().get(JoinChannelEventSampling.class).begin();
                // Request-sent timers only start when the network is strictly available.
                if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
                    StatisticService.instance().get(JoinChannelSampling.class).requestSent();
                    PerfSDK.instance().start(50036, "chn_join");
                    StatisticService.instance().get(ChannelVideoSampling.class).requestSent();
                    PerfSDK.instance().start(50036, "chn_video");
                    StatisticService.instance().get(ChannelVoiceSamping.class).requestSent();
                    PerfSDK.instance().start(50036, "chn_voice");
                }
            } catch (Throwable t) {
                MLog.error("ChannelProcessor", t);
            }
            // Closes the timing started at joinChannelTimeStart, covering only the synchronous
            // part of the join.
            ChannelTimeStatisticsUtil.instance().joinChannelTimeOver();
        }
        MLog.info("ChannelProcessor", "joinChannel end");
    }

    private boolean isSubChannel(long topSid, long subSid) {
        // A sub channel here means both ids are positive and differ.
        return topSid > 0 && subSid > 0 && topSid != subSid;
    }

    private void delayJoinSignalIfNeeded(final long topSid, final long subSid, final SparseArray<byte[]> props,
                                         final int appJoinType, HashMap<String, String> extendInfo) {

        // A signal still pending from an earlier join is dropped, so it cannot fire after this
        // newer one.
        cancelDelayJoinSignal();

        boolean shouldDelay = JoinSignalDelayConfigManager.getInstance().shouldDelay();
        boolean isFromPassWord = extendInfo != null && FP.eq(extendInfo.get("context_from"), "pwd");

        // context_from "pwd" marks a password join and changes the context bytes sent with the
        // signal.
        final String context = isFromPassWord ? "app_join_pwd" : "app_join";

        if (shouldDelay) {
            MLog.info("ChannelProcessor", "delay join signal");
            // Waits 1000 ms. Observable.timer runs on the computation scheduler, so the join runs
            // off the caller's thread and outside the joinChannel lock.
            mDelayJoinSignalDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LiveProtocol.Factory.get().join(topSid, subSid, props, appJoinType, context.getBytes());
                        }
                    });
        } else {
            LiveProtocol.Factory.get().join(topSid, subSid, props, appJoinType, context.getBytes());
        }
    }

    /**
     * 停止延时发送信令
     */
    private void cancelDelayJoinSignal() {

        MLog.info("ChannelProcessor", "cancelDelayJoinSignal called");
        RxUtils.dispose(mDelayJoinSignalDisposable);
    }

    private void initJoinChannelPrepare(String templateId, long topSid, long subSid, int joinChannelType) {

        // The prepare hook is picked by the link type derived from the template id. When no hook
        // exists, nothing is prepared.
        IChannelLinkPrepare channelLinkPrepare = ChannelLinkPrepareManager.getChannelLinkPrepare(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
        if (channelLinkPrepare != null) {
            ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
            channelPrepareInfo.topSid = topSid;
            channelPrepareInfo.subSid = subSid;
            channelPrepareInfo.joinChannelType = joinChannelType;
            channelPrepareInfo.templateId = templateId;
            MLog.info("ChannelProcessor", "[joinChannel] [initJoinChannelPrepare] IChannelLinkPrepare channelPrepareInfo =  " + channelPrepareInfo + " templateId = " + templateId);
            channelLinkPrepare.channelLinkPrepare(channelPrepareInfo);
        }
    }

    private void liveKitJoinChannel(long topSid, long subSid) {
        liveKitJoinChannel(topSid, subSid, null);
    }

    private void liveKitJoinChannel(long topSid, long subSid, String streamInfoJson) {
        MLog.info("ChannelProcessor", "liveKitJoinChannel called with: topSid = [" + topSid + "], subSid = [" + subSid + "], streamInfoJson = [" + streamInfoJson + "], isAllowPrivacy = " + MiscUtils.isAllowPrivacy());
        // Before privacy and permissions are accepted, the LiveKit join waits instead of running
        // now.
        if (MiscUtils.isAllowPrivacy()) {
            realLiveKitJoinChannel(topSid, subSid, streamInfoJson);
        } else {
            // wait until privacy and permissions have been accepted before joining
            mPrivacyJoinDisposable = YYStore.INSTANCE.getObservable()
                    .filter(new Predicate<StateChangedEventArgs<YYState>>() {
                        @Override
                        public boolean test(StateChangedEventArgs<YYState> eventArgs) throws Exception {
                            return eventArgs.action instanceof YYState_AfterPrivacyAndPermissionAction;
                        }
                    })
                    .firstOrError()
                    .subscribe(new Consumer<StateChangedEventArgs<YYState>>() {
                        @Override
                        public void accept(StateChangedEventArgs<YYState> eventArgs) throws Exception {
                            MLog.info("ChannelProcessor", "accept AfterPrivacyAndPermissionAction");
                            realLiveKitJoinChannel(topSid, subSid, streamInfoJson);
                            mPrivacyJoinDisposable.dispose();
                        }
                    }, RxUtils.errorConsumer("ChannelProcessor"));
        }
    }

    private void realLiveKitJoinChannel(long topSid, long subSid, String streamInfoJson) {
        // mTemplateId is read when this runs. On the deferred privacy path, that may be a later
        // join's template.
        AudioSubscribeHelper.getInstance().handleAudioSubscribe(mTemplateId);
        FlowChannelInfo enterChannelInfo = new FlowChannelInfo(LoginUtil.getUid(), topSid, subSid);
        enterChannelInfo.setTemplateId(StringUtils.safeParseLong(mTemplateId));
        Object needAudioStr = getExtendInfo().get("need_audio");
        // need_audio defaults to true when absent. Any value other than "true" turns audio off.
        boolean needAudio = needAudioStr == null || FP.eq(needAudioStr, "true");
        LiveKitChannelManager.getInstance().joinWithVideoStream(enterChannelInfo, streamInfoJson, needAudio);
    }

    private IMediaCoreForAudience mIMediaCoreForAudience;

    /**
     * The core is looked up once and cached for later calls.
     */
    private IMediaCoreForAudience getMediaCoreForAudience() {
        if (mIMediaCoreForAudience == null) {
            mIMediaCoreForAudience = CoreFactory.getCore(IMediaCoreForAudience.class);
        }
        return mIMediaCoreForAudience;
    }
}
