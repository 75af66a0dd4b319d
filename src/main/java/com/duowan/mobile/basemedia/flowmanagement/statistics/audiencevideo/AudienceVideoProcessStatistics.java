/*
 * Collects timing and context statistics for one audience visit to a live channel and reports them
 * when the visit ends. Channel state changes arrive through onChange from
 * FlowChannelStatusObservable, video events through the bus handlers bound in onEventBind, and two
 * public methods are called from outside. Each step writes a string into the shared mStatObj, and
 * its own one-shot flag makes repeats within a visit do nothing. Most values are milliseconds
 * since the join start, capped at two minutes. On leave the map is sent through
 * IHiddoStatisticChannelCore and mStatObj is replaced, so init must run first and a join should
 * come before the other steps.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics.audiencevideo;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.IAudienceVideoProcessStat;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.preload.VideoPreloadStartEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.LiveKitChannelManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState;
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelStatusObservable;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.FlowChannelInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.Observer;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewEndEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewStartEvent;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yymobile.core.CoreFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 观众端直播流程统计
 */
@DontProguardClass
@DartsRegister(dependent = IAudienceVideoProcessStat.class)
public class AudienceVideoProcessStatistics extends EmptyEventCompat
        implements IAudienceVideoProcessStat, Observer {

    private static final String TAG = "AudienceVideoProcessStatistics";

    /**
     * Per-visit state, replaced by a fresh object on each leave, so every flag and the extend map
     * start empty for the next visit.
     */
    private VideoProcessObject mStatObj = new VideoProcessObject();

    /**
     * Started at join and disposed when playback starts, when no video stream is reported, or on
     * leave; it fires only if none of these happens within TIME_OUT_MILLIS.
     */
    private Disposable mLoadTimeOutDisposable;

    //广义超时时间，也是进房成功到第一秒播放的超时时间窗口
    private static final long TIME_OUT_MILLIS = TimeUnit.MINUTES.toMillis(2);

    private static final String KEY_IS_FIRST_INSTALL = "KEY_IS_FIRST_INSTALL";
    /**
     * Cached copy of the persisted first-install flag; it stays null until isFirstInstall first
     * reads the preference.
     */
    private Boolean mIsFirstInstall;
    private EventBinder mEventBinder;

    /**
     * Must run before anything is recorded: it binds the bus handlers and registers this object as
     * the channel-state observer that drives join, success and leave.
     */
    @Override
    public void init() {
        MLog.info(TAG, "init");
        onEventBind();
        FlowChannelStatusObservable.getInstance().subscribe(this);
    }

    /**
     * Starts a visit. The join time set here is the zero point for every duration key, and the
     * timeout timer begins here.
     */
    private void onFlowJoinChannel() {
        if (ignore(mStatObj.joinChannel)) {
            MLog.info(TAG, "---ignore duplicate--- onJoinChannel");
            return;
        }
        MLog.info(TAG, "onJoinChannel");
        mStatObj.joinChannelStartMillis = System.currentTimeMillis();
        startLoadVideoTimeoutTask();
        updateExtend("key1", getKey1());
        //进房来源
        String entryType = "-1";
        // entryType stays -1 if the lookup throws. If the lookup returns null, entry_type is not
        // written at all.
        try {
            entryType = ChannelApi.Factory.get().getExtendInfo().get("channel_from");
        } catch (Exception e) {
            MLog.error(TAG, "get channel from failed", e);
        }
        if (entryType != null) {
            updateExtend("entry_type", entryType);
        }

        transSdkStat(1, CoreFactory.getCore(IHiddoStatisticChannelCore.class).getHdid());
        transSdkStat(3, ChannelProcessor.INSTANCE.getReToken());
    }

    private void onFlowChannelSuccess() {
        if (ignore(mStatObj.joinChannelSuccess)) {
            MLog.info(TAG, "---ignore duplicate--- onFlowChannelSuccess");
            return;
        }
        MLog.info(TAG, "onFlowChannelSuccess called");
        //房间源数据
        FlowChannelInfo channelInfo = LiveKitChannelManager.getInstance().getChannelInfo();
        // Without channel info, key10 and key11 are left out of the report.
        if (channelInfo != null) {
            updateExtend("key10", channelInfo.getTopSid() + "");
            updateExtend("key11", channelInfo.getSubSid() + "");
        }
    }

    private void onFlowLeaveChannel() {
        MLog.info(TAG, "onFlowLeaveChannel called");
        // reset for leave channel before play completion.
        RxUtils.dispose(mLoadTimeOutDisposable);
        // Send first, then reset: sendStat reads the current mStatObj, which
        // resetVideoProcessObject then replaces.
        sendStat();
        resetVideoProcessObject();
    }

    /**
     * Public entry that nothing in this class calls. Once per visit it records the template id
     * under key2 and the time since join under key5.
     */
    public void onTemplateLoaded() {
        if (ignore(mStatObj.statKey5)) {
            MLog.info(TAG, "---ignore duplicate--- onTemplateLoaded");
            return;
        }

        String templateId = ChannelApi.Factory.get().getTemplateId();
        updateExtend("key2", templateId);
        updateExtend("key5", getDurationStr());
        transSdkStat(2, templateId);
    }

    private void onVideoPlaying() {
        if (ignore(mStatObj.statKey3)) {
            MLog.info(TAG, "---ignore duplicate--- onVideoPlaying");
            return;
        }
        RxUtils.dispose(mLoadTimeOutDisposable);
        long durationMillis = getDuration();
        updateExtend("key3", getDurationStr());
        // getDuration caps at TIME_OUT_MILLIS, so a play reached after two minutes yields exactly
        // 120000, which fails the < test and gives 2. A play at 8000 ms gives 1.
        updateExtend("key4", durationMillis < TIME_OUT_MILLIS ? "1" : "2");
    }

    private void onVideoStreamArrive() {
        if (ignore(mStatObj.statKey6)) {
            MLog.info(TAG, "---ignore duplicate--- onVideoStreamArrive");
            return;
        }
        updateExtend("key6", getDurationStr());
    }

    @BusEvent
    public void onAddVideoViewStart(AudienceVideoAddViewStartEvent event) {
        // Only the first start per visit is timed; a later start does not move
        // addVideoViewStartMillis.
        if (ignore(mStatObj.addVideoViewStart)) {
            return;
        }
        mStatObj.addVideoViewStartMillis = System.currentTimeMillis();
    }

    @BusEvent
    public void onAddVideoViewEnd(AudienceVideoAddViewEndEvent event) {
        if (ignore(mStatObj.statKey8)) {
            MLog.info(TAG, "---ignore duplicate--- onAddVideoViewEnd");
            return;
        }
        // key8 is the time from view start to view end. If no start event came,
        // addVideoViewStartMillis is 0 and the capped result is 120000.
        updateExtend("key8", getDuration(mStatObj.addVideoViewStartMillis) +"");
    }

    public void onBizCreateVideoComponent() {
        if (ignore(mStatObj.statKey9)) {
            MLog.info(TAG, "---ignore duplicate--- onBizCreateVideoComponent");
            return;
        }
        updateExtend("key9", getDurationStr());
    }

    @BusEvent(sync = true)
    public void onPlayStatusChanged(AudienceVideoPlayStatusEvent event) {
        // Only LOADING and PLAYING matter. A null playStatus would throw in the switch, and the
        // binder catches and reports that.
        switch (event.playStatus) {
            case LOADING:
                startSubscribe();
                break;
            case PLAYING:
                onVideoPlaying();
                break;
            default:
                break;
        }
    }

    @BusEvent(busType = 1, busName = "FlowRxBus", sync = true)
    public void onStartPreload(VideoPreloadStartEvent event) {
        // Shares key7 with LOADING, so whichever of preload start or loading comes first in a
        // visit sets it.
        startSubscribe();
    }

    private void startSubscribe() {
        if (ignore(mStatObj.statKey7)) {
            MLog.info(TAG, "---ignore duplicate--- onVideoLoading");
            return;
        }

        updateExtend("key7", getDurationStr());
    }

    @BusEvent(sync = true)
    public void onNoVideoStreamEvent(NoVideoStreamEvent event) {
        MLog.info(TAG, "onNoVideoStreamEvent called with: event = [" + event +
                "]");
        // With no stream, the pending timeout is cancelled, so it cannot force key4 to 2.
        RxUtils.dispose(mLoadTimeOutDisposable);
    }

    /**
     * 统计播放超时, 兼容底层各种超时异常情况
     */
    private void startLoadVideoTimeoutTask() {
        // Dispose first so at most one timer is pending.
        RxUtils.dispose(mLoadTimeOutDisposable);
        mLoadTimeOutDisposable = Observable.timer(TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Runs on RxJava's timer thread after two minutes and writes into whatever
                        // mStatObj is current at that moment.
                        updateExtend("key4", "2");
                    }
                }, RxUtils.errorConsumer(TAG, "startTimeOutTask"));
    }

    private String getDurationStr() {
        return getDuration() + "";
    }

    private long getDuration() {
        return getDuration(mStatObj.joinChannelStartMillis);
    }

    private long getDuration(long startTimestamp) {
        // Example: start 1000 and now 6000 give 5000, while a gap of 150000 is capped to 120000. A
        // zero start, from an event that came before join, therefore reports 120000.
        long durationMillis = System.currentTimeMillis() - startTimestamp;
        if (durationMillis > TIME_OUT_MILLIS) {
            // 广义超时: 进房成功 -> 第一秒播放
            durationMillis = TIME_OUT_MILLIS;
        }
        return durationMillis;
    }

    private void updateExtend(String key, String value) {
        MLog.info(TAG, "updateExtend called with: key = [" + key + "], value = [" + value + "]");
        mStatObj.updateExtend(key, value);
    }

    /**
     * Returns false only for the first caller on a given flag, flipping the flag to true;
     * compareAndSet keeps that true even under concurrent calls.
     */
    private boolean ignore(AtomicBoolean atomicBoolean) {
        // 如果为false, 原子操作变为true
        return !atomicBoolean.compareAndSet(false, true);
    }

    private void resetVideoProcessObject() {
        mStatObj = new VideoProcessObject();
    }

    private String getKey1() {
        // Gives 1 on visits while the first-install flag is still set, and 2 afterwards.
        return isFirstInstall() ? "1" : "2";
    }

    private void tryToUpdateFirstInstall() {
        // Runs on each send, so the first visit that reaches leave is the last one whose key1 can
        // be 1.
        if (isFirstInstall()) {
            setIsFirstInstall(false);
        }
    }

    private boolean isFirstInstall() {
        if (mIsFirstInstall == null) {
            // Defaults to true when the preference has never been written.
            mIsFirstInstall = CommonPref.instance().getBoolean(KEY_IS_FIRST_INSTALL, true);
        }
        return mIsFirstInstall;
    }

    private void setIsFirstInstall(boolean isFirstInstall) {
        MLog.info(TAG, "setIsFirstInstall called with: isFirstInstall = [" + isFirstInstall
                + "]");
        mIsFirstInstall = isFirstInstall;
        // The cached field is set first so later reads skip the preference, and the stored value
        // keeps the flag across restarts.
        CommonPref.instance().putBoolean(KEY_IS_FIRST_INSTALL, isFirstInstall);
    }

    /**
     * 退房时上报
     */
    private void sendStat() {
        // The count is taken before sending and is used only for the log.
        int extendCount = mStatObj.getExtendSize();
        if (ignore(mStatObj.sendStat)) {
            MLog.info(TAG, "---ignore duplicate--- sendStat");
        }
        tryToUpdateFirstInstall();

        // The live map of the current object is passed, not a copy; the caller replaces mStatObj
        // right after, so this class does not change the map afterwards.
        Map<String, String> extend = mStatObj.getExtend();
        MLog.info(TAG, "====sendStat called with: extendCount: %d, extend: %s", extendCount, extend);
        CoreFactory.getCore(IHiddoStatisticChannelCore.class)
                .sendEventStatistic("52002", "0019", extend);
    }

    @Override
    public void onChange(String tag) {
        // The tag argument is not used. The action follows the observable's current state, and
        // states other than these three do nothing.
        FlowChannelState state = FlowChannelStatusObservable.getInstance().getState();
        if (state == FlowChannelState.JOINING) {
            onFlowJoinChannel();
        } else if (state == FlowChannelState.JOIN_SUCCESS) {
            onFlowChannelSuccess();
        } else if (state == FlowChannelState.LEAVED) {
            onFlowLeaveChannel();
        }
    }

    private void transSdkStat(int key, String desc) {
        MLog.info(TAG, "transSdkStat called with: key = [" + key + "], value = [" + desc + "]");
        Map<Integer, String> map = new HashMap<>();
        map.put(key, desc);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, and its own once-only guard makes a repeated
        // bindEvent add nothing.
        if (mEventBinder == null) {
            mEventBinder = new AudienceVideoProcessStatistics$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
