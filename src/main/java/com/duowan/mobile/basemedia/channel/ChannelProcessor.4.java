package com.duowan.mobile.basemedia.channel;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.basechannel.PublicChatFilterStatisticSampling;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.channel.reqaction.ConnectMultiChannelMessageAction;
import com.duowan.mobile.basemedia.api.event.ReadyLeaveChannelEvent;
import com.duowan.mobile.basemedia.api.statistic.ChannelTimeStatisticsUtil;
import com.duowan.mobile.basemedia.api.statistic.ChannelVideoSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelVoiceSamping;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelEventSampling;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelSampling;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.utils.AnchorAudienceFunctionManager;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelDataAction;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channeltokenutil.JoinChannelTokenUtil;
import com.yy.mobile.concrrent.ConcurrentLongSparseArray;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.CronetMain;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicStopTenUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicStopUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.JoinSubChannelBeginEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.LiveKitChannelManager;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreError;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelData;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ChannelUserInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import tv.athena.util.toast.ToastUtil;

/**
 * Enum singleton that holds the state of the one channel the client is in or joining. The mic
 * timers and the handler deliver their work on the main thread.
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {

    INSTANCE;

    private ChannelInfo currentChannelInfo;
    private List<ChannelInfo> channelInfoList;
    private long joiningTopSid;
    private long joiningSubSid;
    private String mTemplateId = "";
    private HashMap<String, String> mExtendInfo;
    private long channelSitOwner = 0L;

    private HashMap<String, String> mChangeExtendInfo;
    private boolean changSubChanneling = false;
    private String timestamp;
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = (LongSparseArray) new ConcurrentLongSparseArray();
    private List<Long> micList;
    private LongSparseArray<Long> micMultiList;
    private LongSparseArray<Long> micUidTime;
    private boolean isMulMic;
    private boolean isMulMicaccept;

    /**
     * Seconds left on the top mic. The clock task recomputes this on each tick, and the getter
     * returns it as is.
     */
    private long inTopMicInterval;
    private long inTopMicIntervalTotalTime;//用于上麦时间更新
    private long currinTopMicIntervalTotalTimeStartTime;//一个参考时间点

    private int onTotalLineCount;
    private boolean isFirstOnlineStat;
    private int[] svcTypes;
    /**
     * This handler is bound to the main looper, so anything posted through getChannelHandler runs
     * on the UI thread.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    private Disposable delayRequestDisposable = null;

    private Disposable startInTopMicIntervalClockDisposable;
    private Disposable joinTopMicTaskDisposable;

    /**
     * 开始更新主麦上麦的计时更新。
     *
     * @param leftTime 剩余上麦时间，单位为秒
     */
    private void startInTopMicIntervalClockTask(long leftTime) {
        // Disposing first keeps at most one clock running. Without this, a restart would leave two
        // tickers posting conflicting values.
        disposeInTopMicIntervalClockTask();//准备重新设置之前，先销毁之前的。
        currinTopMicIntervalTotalTimeStartTime = SystemClock.elapsedRealtime();
        inTopMicInterval = leftTime;
        inTopMicIntervalTotalTime = leftTime;
        // When leftTime is zero or negative, no ticker starts and the getter reports that value
        // unchanged.
        if (leftTime > 0) {
            // The first tick fires immediately, then once a second on the main thread.
            startInTopMicIntervalClockDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // micList must be non-null here. An empty queue, or no time left,
                            // takes the stop branch.
                            if (inTopMicInterval > 0 && micList.size() > 0) {
                                // 用总时间减去已经过时间算出剩余时间
                                long inTopMicIntervallTotalTime = SystemClock.elapsedRealtime()
                                        - currinTopMicIntervalTotalTimeStartTime;//总的已经过时间
                                // 注意inTopMicIntervalTotalTime单位是秒，而inTopMicIntervallTotalTime单位是毫秒
                                inTopMicInterval = inTopMicIntervalTotalTime - inTopMicIntervallTotalTime / 1000;
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs(currentChannelInfo, inTopMicInterval));
                                // With mic control on, the clock value is posted once and the
                                // ticker then stops.
                                if (currentChannelInfo.isControlMic) {
                                    disposeInTopMicIntervalClockTask();
                                }
                            } else {
                                // Time ran out or the queue emptied. The steps run in order: close
                                // the mic, publish zero, post the stop event, then end the ticker.
                                MLog.info("ChannelProcessor", "inTopMicIntervalClockTask is stop inTopMicInterval = " + inTopMicInterval);
                                inTopMicInterval = 0;
                                adminCloseMic();
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs(currentChannelInfo, inTopMicInterval));
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateFirstMicStopUpdateClock_EventArgs(currentChannelInfo, inTopMicInterval));
                                disposeInTopMicIntervalClockTask();
                            }
                        }
                    }, RxUtils.errorConsumer("ChannelProcessor"));
        }

        MLog.info("ChannelProcessor", "startInTopMicIntervalClockTask--inTopMicInterval=" + inTopMicInterval
                + " inTopMicIntervalTotalTime = " + inTopMicIntervalTotalTime);
    }

    private void stopInTopMicIntervalClockTask() {
        inTopMicInterval = 0;
        disposeInTopMicIntervalClockTask();
    }

    private void disposeInTopMicIntervalClockTask() {
        RxUtils.dispose(startInTopMicIntervalClockDisposable);
    }

    private int joinTopMicInterval = 0;

    /**
     * Ten-second countdown. The tick at 0 s takes it to 9, it reaches 0 at 9 s, and the tick at 10
     * s posts the stop event. If the queue empties, it ends early and the event carries the
     * seconds still left.
     */
    private void startJoinTopMicTask() {
        stopJoinTopMicTask();
        joinTopMicInterval = 10;
        joinTopMicTaskDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (joinTopMicInterval > 0 && micList.size() > 0) {
                            joinTopMicInterval--;
                        } else {
                            MLog.info("ChannelProcessor", "joinTopMicTask is topMicInterval is 0");
                            RxBus.getDefault().post(
                                    new IChannelMicStateClient_channelMicStateFirstMicStopTenUpdateClock_EventArgs(currentChannelInfo, joinTopMicInterval));
                            // The counter is reset to 0 only after the event has been built with
                            // the current value.
                            stopJoinTopMicTask();
                        }
                    }
                }, RxUtils.errorConsumer("ChannelProcessor"));
    }

    private void stopJoinTopMicTask() {
        joinTopMicInterval = 0;
        RxUtils.dispose(joinTopMicTaskDisposable);
    }

    /**
     * The head of the mic queue wins. With an empty queue, the video stream uid is used. A result
     * of 0 means no one is on the top mic.
     */
    @Override
    public long getCurrentTopMicId() {
        if (getCurrentMicQueue() != null && getCurrentMicQueue().size() > 0) {
            return getCurrentMicQueue().get(0);
        } else if (getMediaCoreForAudience() != null && getMediaCoreForAudience().getStreamListSize() > 0) {
            long videoStreamUid = getMediaCoreForAudience().getVideoStreamUid();
            MLog.info("ChannelProcessor", "videoStreamUid getCurrentTopMicId " + videoStreamUid);
            return videoStreamUid;
        } else {
            return 0;
        }
    }

    @Override
    public void leaveChannel() {
        leaveChannel(null);
    }

    /**
     * 离开频道
     *
     * @param extend 额外参数，
     *               key=leave_by_login value为"true"：因登录而离开频道
     */
    @Override
    public void leaveChannel(Map<String, String> extend) {
        // A null map is replaced so the leave_by_login lookup below cannot fail.
        // currentChannelInfo must be non-null, because the log reads it before any state check.
        if (extend == null) {
            extend = new HashMap<>();
        }
        MLog.info("ChannelProcessor", "leaveChannel topSid:" + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid
                + " channelState: " + getChannelState() + " joiningTopSid: " + joiningTopSid + " joiningSubSid: " + joiningSubSid
                + " extend: " + extend);
        cancelDelayJoinSignal();
        AnchorAudienceFunctionManager.getInstance().clearFunctions();
        // Cleanup only runs while in or entering a channel. Otherwise only the sub-channel switch
        // flag is cleared, so repeated calls do nothing more.
        if (getChannelState() != ChannelState.No_Channel) {
            ChannelTimeStatisticsUtil.instance().leaveChannelTimeStart();
            updateUseNonMixVideo(false);
            RxBus.getDefault().post(new ReadyLeaveChannelEvent(currentChannelInfo));
            liveKitLeaveChannel();
            releaseDisposable(delayRequestDisposable);
            AudioSubscribeHelper.getInstance().onLeaveChannel();
            ChannelFreeModeStatistic.INSTANCE.overEvent(currentChannelInfo);
            IHiddoStatisticChannelCore statisticChannelCore = (IHiddoStatisticChannelCore) CoreFactory.getCore(IHiddoStatisticChannelCore.class);
            statisticChannelCore.sendSjyychanexitStatistic(LoginUtil.getUid(), currentChannelInfo.topSid, currentChannelInfo.subSid);
            // A voice or video join still pending counts as failure code 1002 only after more than
            // 5 whole seconds. The milliseconds are truncated, so 5999 ms is not enough.
            if (getChannelState() == ChannelState.Entering_Channel
                    && StatisticService.instance().get(ChannelVoiceSamping.class).getTimeSinceBegin() / 1000 > 5) {
                StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_voice", "-1");
                StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_video", "-1");
            }
            PublicChatFilterStatisticSampling.getInstance().sendEventStatistic();
            StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
            LiveProtocol.Factory.get().subscribeService(svcTypes, false);
            LiveProtocol.Factory.get().subscribeOnlineStatChangeEvent(currentChannelInfo.topSid, false);
            removeHandlerRunnable();
            JoinChannelTokenUtil.cleanJoinChannelToken();
            ChannelRoleProcessor.INSTANCE.clear();
            channelUserInfoCacheMap.clear();
            onTotalLineCount = 0;
            if (subOnlineCountMap != null) {
                subOnlineCountMap.clear();
            }
            micList.clear();
            micUidTime.clear();
            micMultiList.clear();
            isMulMic = false;
            isMulMicaccept = false;
            changSubChanneling = false;
            closeMic();
            timestamp = null;
            isFirstOnlineStat = false;
            if (forbidenTextUids != null) {
                forbidenTextUids.clear();
            }
            channelInfoList.clear();
            channelSitOwner = 0;
            joiningTopSid = 0;
            joiningSubSid = 0;
            LiveProtocol.Factory.get().leave();
            LiveProtocol.Factory.get().release();
            // Only the exact string "true" counts. Any other value, or a missing key, means false.
            boolean leaveByLogin = FP.eq(extend.get("leave_by_login"), "true");
            // This is posted while currentChannelInfo still holds the sids. The same object is
            // reset on the next line, and the state becomes No_Channel only after that.
            RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs(currentChannelInfo, leaveByLogin));
            currentChannelInfo.reset();
            updateChannelState(ChannelState.No_Channel);
            YYStore.INSTANCE.dispatch(new ConnectMultiChannelMessageAction(false, null));
            YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData()));
            ChannelTimeStatisticsUtil.instance().leaveChannelTimeOver();
            BaseMediaRxBusApi.INSTANCE.clearAllEvents();
            CronetMain.INSTANCE.cancel("live_channel");

        } else {
            changSubChanneling = false;
            MLog.info("ChannelProcessor", "[leaveChannel] error: No Channel!");
        }
    }

    private void liveKitLeaveChannel() {
        MLog.info("ChannelProcessor", "liveKitLeaveChannel called");
        LiveKitChannelManager.getInstance().leave();
    }

    /**
     * 切换子频道
     */
    public void changeSubChannel(long topSid, long subSid, boolean hasPassword, String password, String templateId, HashMap<String, String> extendInfo) {
        MLog.info("ChannelProcessor", "[changeSubChannel] topSid: " + topSid + " subSid: " + subSid + " hasPassword = " + hasPassword);

        // A null password is treated as empty. With hasPassword set, an empty password is read
        // from the cache and a given one is stored. Without hasPassword, the cache is untouched.
        if (password == null) {
            password = "";
        }
        if (FP.empty(password) && hasPassword) {
            //从缓存取密码
            password = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else if (!FP.empty(password) && hasPassword) {
            //存入缓存中
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password);
        }

        // Switching only happens from inside a joined channel. In any other state, the call is
        // just logged.
        if (getChannelState() == ChannelState.In_Channel && currentChannelInfo.topSid != 0) {
            cancelDelayJoinSignal();
            changSubChanneling = true;
            mTemplateId = templateId;
            mChangeExtendInfo = extendInfo;
            updateTemplateId();
            if (mChangeExtendInfo == null) {
                mChangeExtendInfo = new HashMap<>();
            }
            // The token is read from mExtendInfo, which must already be set. If the caller passed
            // an extendInfo map, the token is written into that same map.
            mChangeExtendInfo.put("token", JoinChannelTokenUtil.createOrSetJoinChannelToken(mExtendInfo.get("token")));
            MLog.info("ChannelProcessor", "[changeSubChannel templateId = " + mTemplateId);
            RxBus.getDefault().post(new JoinSubChannelBeginEvent(topSid, subSid, mTemplateId));
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 1000);
            LiveProtocol.Factory.get().changeSubChannel(topSid, subSid, password);
            StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
        } else {
            MLog.info("ChannelProcessor", "[changeSubChannel] channelState == " + getChannelState() + " topSid: " + topSid + " subSid: " + subSid + " currentChannelInfo.topSid = " + currentChannelInfo.topSid);
        }
    }

    public Handler getChannelHandler() {
        return safeDispatchHandler;
    }

    public int getTopMicIntervaladdMic() {
        return joinTopMicInterval;
    }

    public long getTopMicIntervall() {
        return inTopMicInterval;
    }

    public boolean getMicisMulMic() {
        return isMulMic;
    }

    public boolean getMicisMulMicaccept() {
        return isMulMicaccept;
    }

    // 加入频道回调
    private void onJoinChannelRes(JoinResEventArgs event) {
        MLog.info("ChannelProcessor", "onJoinChannelResponse" + " success = " + event.isSuccess());
        // Join statistics are reported only when the network is usable. When offline, the
        // samplings are cancelled so a lost network is not counted as a join result.
        if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            StatisticService.instance().get(JoinChannelSampling.class).responseReceived(event.isSuccess(), event.getErrId());
            PerfSDK.instance().end(50036, "chn_join", event.isSuccess() ? "0" : "-1");
        } else {
            StatisticService.instance().get(JoinChannelSampling.class).cancle();
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
        }
        // Success requires both the flag and errId 200.
        if (event.isSuccess() && event.getErrId() == 200) {
            onJoinTopChannelSuccess(event);
        } else {
            // getContext() must be non-null here.
            if (event.getContext().equals("app_join_pwd")) {
                // 密码错误
                ToastUtil.showToast("密码错误，请重新输入");
            }
            // Forcing In_Channel makes the following leaveChannel run its full cleanup, which it
            // would skip in No_Channel.
            updateChannelState(ChannelState.In_Channel);
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
            leaveChannel();
            // The channel info is built from the event sids because leaveChannel has just reset
            // currentChannelInfo.
            RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelError_EventArgs(createChannelInfo(event.getRootSid(), event.getSubSid()),
                    new CoreError(CoreError.Domain.Channel, event.getErrId(), event.getReason())));
        }
        // This report is sent for every response, success or failure.
        joinChannelReportForSatellite(event.getRootSid(), event.getSubSid(), String.valueOf(event.getErrId()));
    }

    private ChannelInfo createChannelInfo(long topSid, long subSid) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.topSid = topSid;
        channelInfo.subSid = subSid;
        return channelInfo;
    }
}
