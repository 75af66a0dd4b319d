package com.duowan.mobile.basemedia.channel;
import android.content.Context;
import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.channel.basechannel.PublicChatFilterStatisticSampling;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.api.statistic.ChannelGetInfoSampling;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelDataAction;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelStateAction;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.concrrent.ConcurrentLongSparseArray;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.homeapi.core.direct2live.IDirect2LiveCore;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.AudienceVideoEnableManager;
import com.yy.mobile.sdkwrapper.login.LoginProtocol;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeSubChannelEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.ArrayUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelData;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ChannelUserInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * 频道相关功能处理类
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;
    private ChannelInfo currentChannelInfo;
    private long channelSitOwner = 0;
    private String timestamp;
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new ConcurrentLongSparseArray<>();
    private LongSparseArray<Long> micMultiList;
    private LongSparseArray<Long> micUidTime;
    private List<Long> micList;
    private boolean isMulMic;
    private boolean isMulMicaccept;
    private int onTotalLineCount;
    private boolean isFirstOnlineStat;
    //需要订阅的广播类型列表
    private int[] svcTypes;
    private long joiningTopSid;
    private long joiningSubSid;

    private Disposable delayRequestDisposable = null;
    private Disposable mUserChatCtrlReqDisposable;
    private Disposable mRequestChannelInfoDisposable;
    private Disposable startInTopMicIntervalClockDisposable;
    private Disposable joinTopMicTaskDisposable;
    private Disposable requestMicListDisposable;
    private EventBinder mEventBinder;

    /**
     * Sends user-struct queries in batches of 60 uids, one batch every 200 ms on the main thread.
     * Arrays of 60 or fewer go out at once.
     */
    private void requestChannelListDivided(final long[] uidList) {
        if (uidList.length <= 60) {
            MLog.info("ChannelProcessor", "requestChannelListDivided request size < 60, so request now");
            LiveProtocol.Factory.get().queryUserStruct(currentChannelInfo.topSid, ArrayUtils.subarray(uidList, 0, uidList.length));
            return;
        }
        releaseDisposable(delayRequestDisposable);
        // Only one batching run exists at a time: a new call cancels the pending one. Worked
        // example for 130 uids: tick 0 sends 0..60, tick 1 sends 60..120, and tick 2 has endIndex
        // 180 >= 130, so it sends 120..130 and stops.
        delayRequestDisposable = Flowable.interval(0L, 200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        int beginIndex = aLong.intValue() * 60;
                        int endIndex = (aLong.intValue() + 1) * 60;
                        MLog.info("ChannelProcessor", "requestChannelListDivided send request beginIndex = %d, endIndex = %d, index = %d",
                                beginIndex, endIndex, aLong);
                        // Covers the final batch, including an exact multiple. For 120 uids, tick
                        // 1 has endIndex 120 and sends 60..120 as the last batch. The interval is
                        // released before the send, so no further ticks come.
                        if (endIndex >= uidList.length) {
                            releaseDisposable(delayRequestDisposable);
                            // topSid is read at each tick, not when the call was made.
                            LiveProtocol.Factory.get().queryUserStruct(currentChannelInfo.topSid,
                                    ArrayUtils.subarray(uidList, beginIndex, uidList.length));
                        } else {
                            LiveProtocol.Factory.get().queryUserStruct(currentChannelInfo.topSid,
                                    ArrayUtils.subarray(uidList, beginIndex, endIndex));
                        }
                    }

                }, RxUtils.errorConsumer("ChannelProcessor"));
    }

    /**
     * Returns the live list, not a copy, and recreates it if it was nulled.
     */
    public ArrayList<Long> getForbiddenTextUserIdList() {
        if (forbidenTextUids == null) {
            forbidenTextUids = new ArrayList<>();
        }
        return forbidenTextUids;
    }

    /**
     * 更新频道&用户权限信息
     */
    public void reqeustUserChatCtrl(long uid) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("ChannelProcessor", "reqeustUserChatCtrl uid=" + uid);
        }
        LiveProtocol.Factory.get().queryUserForbidden(uid, currentChannelInfo.topSid, currentChannelInfo.subSid);
    }

    public void micInviteModChorusMic(long topSid, long inviteeUid, long invitedUid) {
        LiveProtocol.Factory.get().reqMicInvited(inviteeUid, invitedUid, topSid, true);
        MLog.info("ChannelProcessor", "micInviteModChorusMic topSid:" + topSid + ", inviteeUid:" + inviteeUid + ", invitedUid:" + invitedUid);
    }

    /**
     * 取消连麦邀请(房间麦序)
     */
    public void cancelInviteModChorusMic(long topSid, long inviteeUid, long invitedUid) {
        LiveProtocol.Factory.get().reqMicInvited(inviteeUid, invitedUid, topSid, false);
    }

    /**
     * onJoinChannelSuccess passes svcTypes to subscribeService as it is, so this must run before
     * any join.
     */
    private void configSvc() {
        svcTypes = new int[2];
        // 观看端需要订阅的两个类型的广播
        svcTypes[0] = 31;
        svcTypes[1] = 17;
    }


    private void updateChannelState(final ChannelState channelState) {
        MLog.info("ChannelProcessor", "updateChannelState, from: %s, to: %s", getChannelState(), channelState);
        YYStore.INSTANCE.dispatch(new YYState_ChannelStateAction(channelState));
    }

    /**
     * 加入顶级频道成功
     *
     * @param event 加入频道回调的数据
     */
    private void onJoinTopChannelSuccess(JoinResEventArgs event) {
        currentChannelInfo.topASid = event.getAsid();
        currentChannelInfo.topSid = event.getRootSid();
        currentChannelInfo.subSid = event.getSubSid();
        // A sub channel id equal to the top id means the user sits in the root channel.
        currentChannelInfo.isRootChannel = currentChannelInfo.topSid == currentChannelInfo.subSid;
        YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid)));
        channelSitOwner = 0;
        MLog.info("ChannelProcessor", "onJoinTopChannelSuccess topASid = %d, topSid = %d, subSid = %d",
                currentChannelInfo.topASid,
                currentChannelInfo.topSid,
                currentChannelInfo.subSid);
        // Stored in seconds, not milliseconds.
        currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
        // Full reset here. onJoinChannelSuccess then calls reset() again, which is shared with the
        // sub-channel path.
        ChannelLoginPowerApi.Factory.get().resetAll();
        onJoinChannelSuccess(false);
    }

    /**
     * 子业务切换成功
     */
    private void onChangeSubChannelSuccess(ChangeSubChannelEventArgs eventArgs) {
        MLog.info("ChannelProcessor", "onChangeSubChannelSuccess ");

        // Leaves the live kit channel while the old ids are still in place. onJoinChannelSuccess
        // rejoins it with the new ids.
        liveKitLeaveChannel();
        currentChannelInfo.topASid = eventArgs.getAsid();
        currentChannelInfo.topSid = eventArgs.getSid();
        currentChannelInfo.subSid = eventArgs.getSubsid();
        // Must follow the id assignments, because isRootChannel is computed from them. It also
        // sets channelType back to NULL_TYPE, which is what makes requestChannelInfo keep
        // retrying.
        changeChannelReset();
        YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid)));
        // Keeps the joining ids in line with the channel actually entered.
        joiningTopSid = currentChannelInfo.topSid;
        joiningSubSid = currentChannelInfo.subSid;
        // The mic collections must already be created here, since clear() is called on them
        // directly.
        micList.clear();
        micMultiList.clear();
        micUidTime.clear();
        isMulMic = false;
        isMulMicaccept = false;
        channelUserInfoCacheMap.clear();
        // true tells listeners this was a sub-channel change, not a fresh join.
        onJoinChannelSuccess(true);
    }

    //Change Channel 需要重置的内容
    private void changeChannelReset() {
        currentChannelInfo.isRootChannel = currentChannelInfo.topSid == currentChannelInfo.subSid;
        currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
        currentChannelInfo.isControlMic = false;
        currentChannelInfo.isDisableMic = false;
    }

    private void onJoinChannelSuccess(boolean isChangeSubChannel) {
        liveKitJoinChannel(currentChannelInfo.topSid, currentChannelInfo.subSid);
        // Dispatched before requestChannelInfo and requestOfficialChannelBulletin. Both only send
        // while getChannelState() is In_Channel.
        updateChannelState(ChannelState.In_Channel);
        LiveProtocol.Factory.get().subscribeService(svcTypes, true);
        PublicChatFilterStatisticSampling.getInstance().reset();
        MLog.info("ChannelProcessor", "onJoinChannelSuccess currentChannelInfo topASid = " + currentChannelInfo.topASid +
                " topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
        // Per-channel online counters start again from zero on every join.
        onTotalLineCount = 0;
        if (subOnlineCountMap != null) {
            subOnlineCountMap.clear();
        }
        ChannelRoleApi.Factory.get().clear();
        ChannelLoginPowerApi.Factory.get().reset();
        isFirstOnlineStat = false;
        closeMic();
        timestamp = null;
        requestChannelInfo();
        requestOfficialChannelBulletin();
        LiveProtocol.Factory.get().requestOnlineCount(currentChannelInfo.topSid);
        LiveProtocol.Factory.get().reqSubChannelAdminList(currentChannelInfo.topSid, currentChannelInfo.subSid);
        // The chat-control query needs a uid, so guests skip it.
        if (LoginUtil.isLogined()) {
            sessUserChatCtrlReq();
        }
        // 上报进入直播间日志
        ((IHiddoStatisticChannelCore) CoreFactory.getCore(IHiddoStatisticChannelCore.class)).sendSjyychannelinStatistic(
                LoginUtil.getUid(), currentChannelInfo.topSid, currentChannelInfo.subSid);
        // The info-request sample and the perf timer only start when the network is up.
        if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            StatisticService.instance().get(ChannelGetInfoSampling.class).requestSent();
            PerfSDK.instance().start(50036, "chn_info");
        }
        sendMPJoinChannelReport(LoginUtil.getUid(), currentChannelInfo.topSid, currentChannelInfo.subSid);

        //通知加入频道成功
        IChannelLinkClient_onJoinChannelSuccess_EventArgs eventArgs = new IChannelLinkClient_onJoinChannelSuccess_EventArgs(currentChannelInfo, isChangeSubChannel);
        // Posted last, so listeners see the fully reset state and the requests already sent.
        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new OnJoinChannelSuccessForBaseMedia(eventArgs), eventArgs);
        ChannelTemplateJudgeHelper.INSTANCE.judgeCurTemplate();
    }

    /**
     * Builds the report on a background task, then sends it from the second runnable. The pack is
     * only filled in by the first one.
     */
    private void sendMPJoinChannelReport(final long uid, final long topSid, final long sid) {
        final Pack pack = new Pack();
        final Context context = BasicConfig.getInstance().getAppContext();
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Uint32 clientType = new Uint32(1);
                String deviceID = TelephonyUtils.getImei(context);
                Uint64 yyuid = new Uint64(uid);
                String clientIP = NetworkUtils.getLocalIpAddress();
                Uint64 timeStamp = new Uint64(System.currentTimeMillis());
                Uint64 utopSid = new Uint64(topSid);
                Uint64 usid = new Uint64(sid);

                // The push order is the field layout of the packed report. Reordering changes what
                // the receiver reads.
                pack.push(clientType);
                pack.push(deviceID);
                pack.push(yyuid);
                pack.push(clientIP);
                pack.push(timeStamp);
                pack.push(utopSid);
                pack.push(usid);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug("ChannelProcessor", "sendMPJoinChannelReport yyuid = " + uid);
                }
                LoginProtocol.Factory.get().transmitDataViaSignalTunel("udbsafe.report", 256266, pack.toBytes());
            }
        });
    }

    /**
     * 请求禁言状态
     */
    private void sessUserChatCtrlReq() {
        // Needs a login and a known top channel. Otherwise nothing is sent and no timer starts.
        if (LoginUtil.isLogined() && currentChannelInfo.topSid != 0) {
            stopRequestChannelsessUserChatCtrlReqRunnable();
            MLog.info("ChannelProcessor", "sessUserChatCtrlReq  uid = " + LoginUtil.getUid() + " currentChannelInfo.topSid = " +
                    currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid);
            reqeustUserChatCtrl(LoginUtil.getUid());
            // Checks 6 s after the request. If the login power info still has topSid 0, the whole
            // cycle restarts with a new request and a new timer. So requests go out at 0, 6, 12 s
            // and so on until the power info arrives.
            mUserChatCtrlReqDisposable = Flowable.interval(6000, TimeUnit.MILLISECONDS).take(2).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    long topSid = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo().topSid;
                    MLog.info("ChannelProcessor", "sessUserChatCtrlReq timeout topSid = " + topSid);
                    if (topSid == 0) {
                        MLog.info("ChannelProcessor", "start mUserChatCtrlReqDisposable sessUserChatCtrlReq");
                        sessUserChatCtrlReq();
                    } else {
                        // Power info has arrived, so the retry timer is stopped.
                        stopRequestChannelsessUserChatCtrlReqRunnable();
                    }
                }
            }, RxUtils.errorConsumer("ChannelProcessor"));
        }
    }

    /**
     * Without the plugin loaded, the close only gets logged.
     */
    private void adminCloseMic() {
        if (isPluginCLoaded()) {
            CoreFactory.getCore(IPluginACore.class).adminCloseMic();
        } else {
            MLog.warn("ChannelProcessor", "plugin C not load, please think a think adminCloseMic");
        }
    }

    /**
     * 请求官方公告
     */
    private void requestOfficialChannelBulletin() {
        // Outside the channel no bulletin is requested.
        if (getChannelState() == ChannelState.In_Channel) {
            LiveProtocol.Factory.get().reqBulletin(currentChannelInfo.topSid, currentChannelInfo.subSid);
            MLog.info("ChannelProcessor", "requestOfficialChannelBulletin topSid = " + currentChannelInfo.topSid +
                    " subSid = " + currentChannelInfo.subSid);
        }
    }

    private void requestChannelInfo() {
        MLog.info("ChannelProcessor", "requestChannelInfo currentChannelInfo.channelState = " + getChannelState());
        if (getChannelState() == ChannelState.In_Channel) {
            LiveProtocol.Factory.get().requestSubChannelInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
            // Resends the sub-channel info request at 6, 12 and 18 s while channelType is still
            // NULL_TYPE. That makes at most four requests in total, and it stops early once a type
            // is set.
            mRequestChannelInfoDisposable = Flowable.interval(6000, TimeUnit.MILLISECONDS).take(3).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    MLog.info("ChannelProcessor", "requestChannelInfo timeout currentChannelInfo.channelType = " + currentChannelInfo.channelType);
                    if (currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                        MLog.info("ChannelProcessor", "start mRequestChannelInfoDisposable requestChannelInfo");
                        LiveProtocol.Factory.get().requestSubChannelInfo(currentChannelInfo.topSid,
                                currentChannelInfo.subSid);
                    } else {
                        stopRequestChannelInfo();
                    }
                }
            }, RxUtils.errorConsumer("ChannelProcessor"));
        }
    }

    private void stopRequestChannelInfo() {
        // Skips disposables that are already disposed or were never created.
        if (mRequestChannelInfoDisposable != null && !mRequestChannelInfoDisposable.isDisposed()) {
            MLog.info("ChannelProcessor", "stopRequestChannelInfo mRequestChannelInfoDisposable");
            mRequestChannelInfoDisposable.dispose();
        }
    }

    private void initVideoModeOnJoinChannel() {
        MLog.info("ChannelProcessor", "initVideoModeOnJoinChannel() called");
        final IDirect2LiveCore direct2LiveCore = CoreFactory.getCore(IDirect2LiveCore.class);
        // A missing core counts the same as "no 4G tips", so video stays enabled.
        if (direct2LiveCore != null && direct2LiveCore.shouldShow4GTips()) {
            MLog.info("ChannelProcessor", "initVideoModeOnJoinChannel  setVideoEnable false");
            AudienceVideoEnableManager.getInstance().setVideoEnable(false);
            RxBus.getDefault().post(new IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(false));
        } else {
            RxBus.getDefault().post(new IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(true));
            AudienceVideoEnableManager.getInstance().setVideoEnable(true);
        }
    }

}
