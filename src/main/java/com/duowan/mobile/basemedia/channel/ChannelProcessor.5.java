package com.duowan.mobile.basemedia.channel;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.channel.basechannel.OneChatText;
import com.duowan.mobile.basemedia.api.channel.basechannel.PushOnlineUser;
import com.duowan.mobile.basemedia.api.channel.basechannel.SessKickoff;
import com.duowan.mobile.basemedia.api.event.ChannelMicKickEvent;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onChannelAdminRolesChange_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelOneChat_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onPushOnlineUserList_EventArgs;
import com.duowan.mobile.basemedia.api.event.OfficialInfoNoticeEvent;
import com.duowan.mobile.basemedia.api.event.OnCurrentSubChannelKickoffEventArgs;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.api.statistic.ChannelGetInfoSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelVideoSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelVoiceSamping;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelSampling;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor;
import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelDataAction;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.concrrent.ConcurrentLongSparseArray;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCommonAuthUnicast_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentChannelChatAuth_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentChannelTypeChange_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onForbiddenUserText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onGetUserPermRes_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onReqForbidUsersListRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestUserChatCtrl_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onUpdateOnlineUidList_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicMutiInvite_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicMutiReplyMutiInvi_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateControlMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateDisable_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateDragAddMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateMicTurn_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisClear_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisLeave_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisMutiList_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicaddMicOperaFailed_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelVoiceClient_disableVoice_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.ChannelRoleList;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.sdkwrapper.yylive.MicUserList;
import com.yy.mobile.sdkwrapper.yylive.event.BulletinChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeSubChannelEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.CommonAuthUnicastEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.FetchSubChInfoEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitUserEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.JoinTimeoutEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffSubChannelNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffnotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusAdd2QueueAndChorusEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusAddEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusBatchAddEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusBatchLeaveEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgsWrapper;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusDoubleTimeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusForbiddenEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusInvitedEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusKickEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusLimitedEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusMuteEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusOperFailedEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusPullPeopleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusReplyInvitedEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusTimeoutEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusTopLeaveEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusTurnEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineStatChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineUserChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatTextEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PullPeopleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserForbiddenResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserStructEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SessUpdateUserPermEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelForbiddenListResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelUserStructByPosEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UpdateBulletinResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserInfoChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserPermissionsResEventArgs;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.IntToLongUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ObjectCloneUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreError;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelData;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ChannelUserInfo;
import com.yymobile.core.channel.OtherUserCurrentChannelKickoffInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public enum ChannelProcessor implements EventCompat, ChannelApi {

    INSTANCE;
    private ChannelInfo currentChannelInfo;
    private long joiningSubSid;
    private long joiningTopSid;
    private String mTemplateId = "";
    private HashMap<String, String> mExtendInfo;
    private long channelSitOwner = 0L;
    private boolean changSubChanneling = false;
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = (LongSparseArray) new ConcurrentLongSparseArray();
    private LongSparseArray<Long> micMultiList;
    private LongSparseArray<Long> micUidTime;
    private List<Long> micList;
    private boolean isMulMic;
    private boolean isMulMicaccept;
    private int onTotalLineCount;
    private String timestamp;
    private boolean isFirstOnlineStat;
    private boolean onlineCountDataChange;
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();
    private HashMap<String, String> mChangeExtendInfo;
    private GlobalAudioProcessor mGlobalAudioProcessor;

    // Subscribes to the live SDK events this processor reacts to.
    @SuppressLint("CheckResult")
    private void initRxEvent() {
        // The try/catch keeps this subscription alive. An exception escaping accept would dispose
        // the subscription and go to the error consumer, and every later join result would be
        // lost.
        LiveRoomRxBus.getInstance().register(JoinResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull JoinResEventArgs event) {
                try {
                    onJoinChannelRes(event);
                } catch (Throwable e) {
                    MLog.error("ChannelProcessor", "JoinResEventArgs error: ", e);
                }
            }
        }, RxUtils.errorConsumer("JoinResEventArgs"));

        LiveRoomRxBus.getInstance().register(ChangeSubChannelEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChangeSubChannelEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull ChangeSubChannelEventArgs event) {
                MLog.info("ChannelProcessor", "onChangeSubChannelResponse success = " + (event.getRes() == 200));

                // Cleared before branching, so the switch ends on success and on failure alike.
                changSubChanneling = false;
                // Only code 200 counts as success. The extend info prepared for the switch is
                // adopted only then, so a failed switch keeps the previous extend info.
                if (event.getRes() == 200) {
                    mExtendInfo = mChangeExtendInfo;
                    // 切子频道成功
                    onChangeSubChannelSuccess(event);
                } else {
                    // 切子频道失败
                    mTemplateId = currentChannelInfo.templateid;
                    updateTemplateId();
                    RxBus.getDefault().post(new IChannelLinkClient_onChangeChannelError_EventArgs(event.getSid(), event.getSubsid(), currentChannelInfo, new CoreError(CoreError.Domain.Channel, event.getRes())));
                }
            }
        }, RxUtils.errorConsumer("ChangeSubChannelEventArgs"));

        LiveRoomRxBus.getInstance().register(JoinTimeoutEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinTimeoutEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull JoinTimeoutEventArgs event) {
                MLog.info("ChannelProcessor", "[onJoinChannelTimeout] onTimeout");
                // A timeout is reported with code 1002 to every sampler, and the perf spans are
                // ended with "-1". This closes the join, video and voice measurements together.
                ChannelProcessor.this.joinChannelReportForSatellite(joiningTopSid, joiningSubSid, "timeOut");
                StatisticService.instance().get(JoinChannelSampling.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_join", "-1");
                StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_video", "-1");
                StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_voice", "-1");
                // Built from the pending join's sids before leaveChannel runs, so the timeout
                // event names the channel that was being joined.
                ChannelInfo channelInfo = createChannelInfo(joiningTopSid, joiningSubSid);
                updateChannelState(ChannelState.In_Channel);
                // 离开频道
                leaveChannel();
                // 通知请求频道信息超时
                changSubChanneling = false;
                RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs(channelInfo, new CoreError(CoreError.Domain.Channel, 1002)));
            }
        }, RxUtils.errorConsumer("JoinTimeoutEventArgs"));

        LiveRoomRxBus.getInstance().register(PullPeopleEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PullPeopleEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull PullPeopleEventArgs eventArgs) {

                updateChannelState(ChannelState.In_Channel);
                changSubChanneling = false;
                removeHandlerRunnable();
                // The new sub sid is written first, so changeChannelReset, the store dispatch and
                // liveKitJoinChannel below all see the channel the user was pulled into.
                currentChannelInfo.subSid = eventArgs.getSubSid();
                changeChannelReset();
                YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData(ChannelProcessor.this.currentChannelInfo.topASid, ChannelProcessor.this.currentChannelInfo.topSid, ChannelProcessor.this.currentChannelInfo.subSid)));
                MLog.info("ChannelProcessor", "onPullToChannel subSid = %d", currentChannelInfo.subSid);
                liveKitJoinChannel(currentChannelInfo.topSid, currentChannelInfo.subSid);
                // The entry time is kept in seconds.
                currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
                // Everything tied to the previous sub channel is dropped here: the sit owner, the
                // mic queue, the multi-mic list and the per-uid mic times.
                channelSitOwner = 0L;
                micList.clear();
                micMultiList.clear();
                micUidTime.clear();
                requestChannelInfo();
                // 查询官方频道公告
                requestOfficialChannelBulletin();
                // 查询在线人数
                LiveProtocol.Factory.get().requestOnlineCount(currentChannelInfo.topSid);
                LiveProtocol.Factory.get().reqSubChannelAdminList(currentChannelInfo.topSid, currentChannelInfo.subSid);

                //加载已登录用户文字权限
                if (LoginUtil.isLogined()) {
                    sessUserChatCtrlReq();
                }

                closeMic();
                // The user cache, login power and roles are reset after the new requests are sent.
                // Their answers refill these stores for the new sub channel.
                channelUserInfoCacheMap.clear();
                ChannelLoginPowerApi.Factory.get().reset();
                ChannelRoleApi.Factory.get().clear();
                removeHandlerRunnable();
                // Reset so that the next successful online stat calls
                // updateCurrentChannelOnlineCount again.
                isFirstOnlineStat = false;
                // The bulletin timestamp stays null until the bulletin response or a change notice
                // sets it.
                timestamp = null;

                currentChannelInfo.closeReason = -1;

                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onChannelTuoRenChanged_EventArgs(currentChannelInfo));
            }
        }, RxUtils.errorConsumer("PullPeopleEventArgs"));

        // This handler runs on an io thread. A null event is dropped before any sampling is
        // recorded.
        LiveRoomRxBus.getInstance().register(FetchSubChInfoEventArgs.class).observeOn(Schedulers.io()).subscribe(new Consumer<FetchSubChInfoEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull FetchSubChInfoEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "FetchSubChInfoEventArgs == null, so return");
                    return;
                }
                // Sampling counts a success only when the strict network check passes. Otherwise
                // the sample is cancelled.
                if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
                    StatisticService.instance().get(ChannelGetInfoSampling.class).responseReceived(true, 0);
                    PerfSDK.instance().end(50036, "chn_info");
                } else {
                    StatisticService.instance().get(ChannelGetInfoSampling.class).cancle();
                }

                // Snapshot taken before parseChannelInfo, which fills currentChannelInfo in place.
                // Without this clone, old and new would be the same object, and no mode, type or
                // template change could ever be detected below.
                final ChannelInfo oldChannelInfo = (ChannelInfo) ObjectCloneUtil.clone(currentChannelInfo);
                final ChannelInfo.ChannelMode oldChannelMode = oldChannelInfo.channelMode;
                final ChannelInfo.ChannelType oldChannelType = oldChannelInfo.channelType;
                final String oldTemplateid = oldChannelInfo.templateid;
                MLog.info("ChannelProcessor", "FetchSubChInfoEventArgs start oldChannelInfo:" + oldChannelInfo);
                ChannelInfoUtils.parseChannelInfo(eventArgs.getChannelStructList(), currentChannelInfo);
                MLog.info("ChannelProcessor", "FetchSubChInfoEventArgs over currentChannelInfo:" + currentChannelInfo);
                // The parse runs on the io thread. The comparison and all notifications are handed
                // to the channel handler, so listeners receive them there, after every field is
                // filled.
                getChannelHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ChannelFreeModeStatistic.INSTANCE.startEvent(oldChannelInfo, currentChannelInfo);
                        // Mic flags are reset only when both the old and new types are known. The
                        // first fill from NULL_TYPE after a join therefore never counts as a mode
                        // switch.
                        if (ChannelInfo.ChannelType.NULL_TYPE != oldChannelType && ChannelInfo.ChannelType.NULL_TYPE != currentChannelInfo.channelType) {
                            if (oldChannelMode != currentChannelInfo.channelMode) {
                                isMulMic = false;
                                isMulMicaccept = false;
                                // On a mode switch the mic is closed only when plugin C is loaded
                                // and the login user is not on a mobile live. Otherwise the
                                // multi-mic flags are cleared but the mic stays as it is.
                                if (isPluginCLoaded() && !((IPluginACore) CoreFactory.getCore(IPluginACore.class)).isLoginUserMobileLive()) {
                                    closeMic();
                                }
                            }
                        }

                        boolean needNotifyChannelTypeChange = false;
                        if (currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE && currentChannelInfo.channelType != oldChannelType) {
                            MLog.info("ChannelProcessor", "onSubChInfo onChannelChannelTypeChange oldChannelType = " + oldChannelType + " newChannelType = " + currentChannelInfo.channelType);
                            needNotifyChannelTypeChange = true;
                        }
                        MLog.info("ChannelProcessor", "onSubChInfo onChannelChannelTypeChange oldTemplateId = " + oldTemplateid + " newTemplateId = " + currentChannelInfo.templateid + " mTemplateId = " + getTemplateId());
                        // Template rule: notify when the new id is non-empty and differs from
                        // mTemplateId, or when the old and new ids are both non-empty and differ.
                        // Example: old "", new "b", mTemplateId already "b" posts no notice, but
                        // mTemplateId is still rewritten to "b" and published.
                        if (!FP.eq(oldTemplateid, currentChannelInfo.templateid)) {
                            if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !FP.eq(getTemplateId(), currentChannelInfo.templateid)) {
                                needNotifyChannelTypeChange = true;
                            }
                            if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !TextUtils.isEmpty(oldTemplateid) && !FP.eq(oldTemplateid, currentChannelInfo.templateid)) {
                                needNotifyChannelTypeChange = true;
                            }
                            mTemplateId = currentChannelInfo.templateid;
                            updateTemplateId();
                        }
                        MLog.info("ChannelProcessor", "onSubChInfo onChannelChannelTypeChange needNotifyChannelTypeChange = " + needNotifyChannelTypeChange);
                        if (needNotifyChannelTypeChange) {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelTypeChange_EventArgs(currentChannelInfo, oldChannelType, currentChannelInfo.channelType));
                            // The global audio processor is told only when a type or template
                            // change is posted.
                            mGlobalAudioProcessor.onModuleChanged();
                        }
                        // Runs on every fetch, changed or not, with the same before-and-after
                        // pair.
                        ChannelUpdateImInfo.INSTANCE.upDateImIfoEvent(oldChannelInfo, currentChannelInfo);
                        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelInfo_EventArgs(oldChannelInfo, currentChannelInfo));
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.error("ChannelProcessor", "FetchSubChInfoEventArgs error ", throwable);
            }
        });

        LiveRoomRxBus.getInstance().register(MicStatusChangeEventArgsWrapper.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MicStatusChangeEventArgsWrapper>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MicStatusChangeEventArgsWrapper eventArgsWrapper) throws Exception {
                if (eventArgsWrapper == null) {
                    MLog.info("ChannelProcessor", "[onUpdateMaixu] MicStatusChangeEventArgsWrapper == null, so return");
                    return;
                }

                final MicStatusChangeEventArgs eventArgs = eventArgsWrapper.getArgs();
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "[onUpdateMaixu] MicStatusChangeEventArgs == null, so return");
                    return;
                }

                if (!preCheckNeedMicStatusChanged()) {
                    MLog.info("ChannelProcessor", "[onUpdateMaixu] MicStatusChangeEventArgsWrapper preCheckNoNeed return");
                    return;
                }
                MLog.info("ChannelProcessor", "[onUpdateMaixu] eventArgs ChannelId:" + eventArgs.getChannelId() + " MicEvtType :" + eventArgs.getmMicEvtType());
                // Events for another top channel are only logged. Nothing in the queue state
                // changes.
                if (eventArgs.getChannelId() != currentChannelInfo.topSid) {
                    MLog.error("ChannelProcessor", "[onUpdateMaixu] not in same channel, et.channel_id = " + eventArgs.getChannelId() + ", topSid = " + currentChannelInfo.topSid);
                } else {
                    // No return after this block. Type 6 also goes on to the generic branch below,
                    // where the queue is rebuilt from MicUserList and the kick is handled for the
                    // local user. Here the raw event is only reposted, and only when the local
                    // user is the kicked uid or the admin.
                    if (eventArgs.getmMicEvtType() == 6) {
                        try {
                            MicStatusKickEventArgs mic = (MicStatusKickEventArgs) eventArgs;
                            MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicKick] maixu  mic.uid = " + mic.getUid() + " admin_uid = " + mic.getAdmin());
                            if (LoginUtil.isLogined() && (mic.getUid() == LoginUtil.getUid() || mic.getAdmin() == LoginUtil.getUid())) {
                                RxBus.getDefault().post(mic);
                            }
                        } catch (Throwable e) {
                            MLog.error("ChannelProcessor", e);
                        }
                    }
                    // Every type that returns here (5, 7, 12, 17, 18, 19, 21, 13, 26) skips the
                    // queue rebuild at the end of the handler. Only the generic branch refreshes
                    // micList for every event.
                    if (eventArgs.getmMicEvtType() == 5) {    // 是否允许上麦
                        MicStatusForbiddenEventArgs forbiddenEventArgs = (MicStatusForbiddenEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicDisable] maixu disable admin " + forbiddenEventArgs.getAdmin() + " isDisable " + forbiddenEventArgs.isFobidden());
                        currentChannelInfo.isDisableMic = forbiddenEventArgs.isFobidden();
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateDisable_EventArgs(currentChannelInfo, currentChannelInfo.isDisableMic, forbiddenEventArgs.getAdmin()));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 7) {
                        MicStatusDoubleTimeEventArgs doubleTimeEventArgs = (MicStatusDoubleTimeEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicDoubleTime] chorus invitation reply from uid=" + doubleTimeEventArgs.getUid()
                                + " time=" + doubleTimeEventArgs.getTime() + " admin_uid = " + doubleTimeEventArgs.getAdmin());
                        // The time is stored for the uid and the clock is restarted with the same
                        // value, so the clock and the posted turn agree.
                        micUidTime.put(doubleTimeEventArgs.getUid(), IntToLongUtil.toUnsignedLong(doubleTimeEventArgs.getTime()));
                        startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(doubleTimeEventArgs.getTime()));
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo,
                                doubleTimeEventArgs.getUid(), IntToLongUtil.toUnsignedLong(doubleTimeEventArgs.getTime())));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 12) {    // 观众上麦时真正的麦控  value -> 12
                        MicStatusMuteEventArgs micMute = (MicStatusMuteEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicMute] maixu mute admin " + micMute.getUid() + " ismute " + micMute.isMute() + " time = " + micMute.getTime());
                        // isControlMic gates later turn handling. While it is true, types 21, 8
                        // and 4 record no time, post no turn and start no clock.
                        currentChannelInfo.isControlMic = micMute.isMute();
                        if (!micMute.isMute()) {
                            micUidTime.put(micMute.getUid(), IntToLongUtil.toUnsignedLong(micMute.getTime()));

                            RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo,
                                    micMute.getUid(), IntToLongUtil.toUnsignedLong(micMute.getTime())));
                        } else {
                            adminCloseMic();
                        }
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateControlMic_EventArgs(currentChannelInfo, micMute.isMute(),
                                IntToLongUtil.toUnsignedLong(micMute.getTime()), micMute.getUid()));
                        // The clock follows the control flag. It is stopped while the mic is
                        // controlled and restarted with this event's time when control is
                        // released.
                        if (currentChannelInfo.isControlMic) {
                            disposeInTopMicIntervalClockTask();
                        } else {
                            startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(micMute.getTime()));
                        }
                        return;
                    } else if (eventArgs.getmMicEvtType() == 17) {   // 多人上麦: 邀请
                        MicStatusInvitedEventArgs mic = (MicStatusInvitedEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicMutiInvite] chorus invitation from uid=" + mic.getUid());
                        BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicMutiInvite_EventArgs(currentChannelInfo, mic.getUid()));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 18) { // 多人上麦：邀请回复
                        MicStatusReplyInvitedEventArgs mic = (MicStatusReplyInvitedEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicReplyMutiInvi] chorus invitation reply from uid=" + mic.getUid() + " accept=" + mic.isAccept());
                        isMulMicaccept = mic.isAccept();
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicMutiReplyMutiInvi_EventArgs(currentChannelInfo, mic.getUid(), isMulMicaccept));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 19) { //mic push to muti list
                        micMultiUserList("[MIC_PUSH_TO_MUTI_MIC]", eventArgs, true);
                        return;
                    } else if (eventArgs.getmMicEvtType() == 21) { // 直播：二麦转为一麦通知
                        MicStatusTopLeaveEventArgs mic = (MicStatusTopLeaveEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave] chorus failed due to over limit first=" + mic.getFirst());
                        // 更新麦序
                        MicUserList micUserList = MicUserList.parse(1, eventArgs.getChannelId());
                        // The queue is rebuilt from MicUserList.parse(1, channelId), and the top
                        // uid is 0 when the queue is empty. Example: [100, 200] becoming [200]
                        // gives old 100, new 200, changed true.
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave SessMicInfo] maixu SessMicInfo.uids.size = " + micUserList.getUids().size() + " micList.size() = " + micList.size() + " time =" + micUserList.getTime());
                        long oldTopMicUid = 0L;
                        if (micList.size() > 0) {
                            oldTopMicUid = micList.get(0);
                        }
                        micList.clear();
                        micList.addAll(micUserList.getUids());
                        long newTopMicUid = 0L;
                        if (micList.size() > 0) {
                            newTopMicUid = micList.get(0);
                            if (!currentChannelInfo.isControlMic) {
                                long time = IntToLongUtil.toUnsignedLong(micUserList.getTime());
                                micUidTime.put(newTopMicUid, time);
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo, newTopMicUid, time));
                                startInTopMicIntervalClockTask(time);
                            }
                        }
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave updateCurrentChannelMicQueue]=> micList.size() = " + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);
                        // The multi-mic list is refreshed with false here, unlike the true used by
                        // type 19 and by the generic branch.
                        micMultiUserList("[ETSessMicTopMutiMicLeave]", eventArgs, false);
                        return;
                    } else if (eventArgs.getmMicEvtType() == 13) { // 麦序清空
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_CLEAR] maixu clear");
                        // The old top is read before clearing, and the new top stays 0, so the
                        // changed flag is true exactly when the queue had someone. Example: [100,
                        // 200] cleared gives old 100, new 0, changed true; an empty queue gives 0,
                        // 0, false.
                        long oldTopMicUid = 0L;
                        if (micList.size() > 0) {
                            oldTopMicUid = micList.get(0);
                        }
                        long newTopMicUid = 0L;
                        micList.clear();

                        // Because the list is cleared here, the multi-list event at the end of
                        // this branch always carries an empty list.
                        micMultiList.clear();

                        micUidTime.clear();

                        // Multi-mic flags, the join task and the in-top-mic clock are all reset
                        // together, so no timer outlives the cleared queue.
                        isMulMic = false;
                        isMulMicaccept = false;

                        stopJoinTopMicTask();
                        stopInTopMicIntervalClockTask();
                        adminCloseMic();
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisClear_EventArgs(currentChannelInfo));
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_CLEAR updateCurrentChannelMicQueue]=> micList.size() = " + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);

                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_CLEAR channelMicStateisMutiList] micMutiList.size = " + micMultiList.size());
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisMutiList_EventArgs(currentChannelInfo, micMultiList));

                        return;
                    } else if (eventArgs.getmMicEvtType() == 26) {
                        MicStatusAdd2QueueAndChorusEventArgs args = (MicStatusAdd2QueueAndChorusEventArgs) eventArgs;
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_ADD_2ND_QUEUE_CHORUS] maixu  admin " + args.getAdmin() +
                                " uid " + args.getUid() + " time " + args.getTime());
                        RxBus.getDefault().post(args);
                        return;
                    } else {
                        // The queue is refreshed before the subtype checks. The type 23 check
                        // below therefore tests membership against the new queue, not the old one.
                        MicUserList micUserList = MicUserList.parse(1, eventArgs.getChannelId());
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micUserList.getUids().size() + " micList.size() = " + micList.size() + " time =" + micUserList.getTime());

                        long oldTopMicUid = 0L;
                        if (micList.size() > 0) {
                            oldTopMicUid = micList.get(0);
                        }
                        micList.clear();
                        micList.addAll(micUserList.getUids());
                        long newTopMicUid = 0L;
                        if (micList.size() > 0) {
                            newTopMicUid = micList.get(0);
                        }
                        // Types 20 and 9 are only logged. They still fall through to the queue
                        // update at the end.
                        if (eventArgs.getmMicEvtType() == 20) {
                            MicStatusLimitedEventArgs mic = (MicStatusLimitedEventArgs) eventArgs;
                            MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicOverMutiMicLimit] chorus failed due to over limit first = " + mic.getFirst());

                        } else if (eventArgs.getmMicEvtType() == 8) {
                            MicStatusTurnEventArgs mic = (MicStatusTurnEventArgs) eventArgs;
                            MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicTurn] maixu mic turn uid = " + mic.getUid() + " time = " + mic.getTime());
                            if (!currentChannelInfo.isControlMic) {
                                micUidTime.put(mic.getUid(), IntToLongUtil.toUnsignedLong(mic.getTime()));
                                startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(mic.getTime()));
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo, mic.getUid(), IntToLongUtil.toUnsignedLong(mic.getTime())));
                            }
                        } else if (eventArgs.getmMicEvtType() == 9) {
                            MicStatusTimeoutEventArgs mic = (MicStatusTimeoutEventArgs) eventArgs;
                            MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_TIMEOUT] maixu mic Timeout uid = " + mic.getUid());
                        } else if (eventArgs.getmMicEvtType() == 4) {
                            MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_SYNC] maixu micList.size = " + micList.size() + " time =" + micUserList.getTime());
                            // A sync restores the top user's time and clock unless the mic is
                            // controlled. An empty queue posts no turn.
                            if (micList.size() > 0 && !currentChannelInfo.isControlMic) {
                                micUidTime.put(micList.get(0), IntToLongUtil.toUnsignedLong(micUserList.getTime()));
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo, micList.get(0), IntToLongUtil.toUnsignedLong(micUserList.getTime())));
                                startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(micUserList.getTime()));
                            }
                            // Outside MicQueue_Mode, the queue is posted and the handler returns
                            // early, skipping micMultiUserList at the end.
                            if (!ChannelInfo.ChannelMode.MicQueue_Mode.equals(currentChannelInfo.channelMode)) {
                                MLog.info("ChannelProcessor", "[onUpdateMaixu], not mic queue mode, current mode:%s", currentChannelInfo.channelMode);
                                IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                                BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);
                                return;
                            }
                        } else if (eventArgs.getmMicEvtType() == 11) {   // 主播拉人上麦
                            try {
                                MicStatusPullPeopleEventArgs mic = (MicStatusPullPeopleEventArgs) eventArgs;
                                MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_DRAG] maixu mic.uid = " + mic.getUid() + " LoginUserId =" + LoginUtil.getUid());
                                // The local user must be the pulled uid or the admin. Only the
                                // pulled user starts the join-top-mic task, while both receive the
                                // drag event.
                                if (LoginUtil.isLogined() && (mic.getUid() == LoginUtil.getUid() || mic.getAdmin() == LoginUtil.getUid())) {
                                    if (mic.getUid() == LoginUtil.getUid()) {
                                        startJoinTopMicTask();
                                    }
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateDragAddMic_EventArgs(currentChannelInfo, mic.getUid(), mic.getAdmin()));
                                }
                            } catch (Throwable e) {
                                MLog.error("ChannelProcessor", e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 2) {  // 用户自己上麦
                            try {
                                MicStatusAddEventArgs mic = (MicStatusAddEventArgs) eventArgs;
                                MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_ADD] maixu mic.uid = " + mic.getUid());
                                if (LoginUtil.isLogined() && mic.getUid() == LoginUtil.getUid()) {
                                    startJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs(currentChannelInfo, mic.getUid()));
                                }
                            } catch (Throwable e) {
                                MLog.error("ChannelProcessor", e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 3) {  // 其他人批量上麦
                            try {
                                MicStatusBatchAddEventArgs mic = (MicStatusBatchAddEventArgs) eventArgs;
                                MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_ADDBATCH] maixu = mic.uid" + mic.getUids());
                                // The local uid is matched inside the batch list. An empty list or
                                // a logged-out user does nothing.
                                if (LoginUtil.isLogined() && mic.getUids().size() > 0 && mic.getUids().contains(LoginUtil.getUid())) {
                                    startJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs(currentChannelInfo, LoginUtil.getUid()));
                                }
                            } catch (Throwable e) {
                                MLog.error("ChannelProcessor", e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 10) {  // 用户下麦
                            try {
                                MicStatusBatchLeaveEventArgs mic = (MicStatusBatchLeaveEventArgs) eventArgs;
                                MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[MIC_LEAVE] maixu  mic.uid" + mic.getUids());
                                // Leaving applies only when the local uid is in the batch. The
                                // join task is stopped before the leave event is posted and the
                                // mic is closed.
                                if (LoginUtil.isLogined() && mic.getUids().size() > 0 && mic.getUids().contains(LoginUtil.getUid())) {
                                    stopJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateisLeave_EventArgs(currentChannelInfo));
                                    adminCloseMic();
                                }
                            } catch (Throwable e) {
                                MLog.error("ChannelProcessor", e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 6) {   // 管理踢麦
                            try {
                                MicStatusKickEventArgs mic = (MicStatusKickEventArgs) eventArgs;
                                MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicKick] maixu  mic.uid = " + mic.getUid() + " admin_uid = " + mic.getAdmin());
                                if (LoginUtil.isLogined() && (mic.getUid() == LoginUtil.getUid() || mic.getAdmin() == LoginUtil.getUid())) {
                                    stopJoinTopMicTask();
                                    RxBus.getDefault().post(new ChannelMicKickEvent(mic.getAdmin(), mic.getUid()));
                                    adminCloseMic();
                                }
                            } catch (Throwable e) {
                                MLog.error("ChannelProcessor", e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 23) { // 上麦失败
                            try {
                                MicStatusOperFailedEventArgs mic = (MicStatusOperFailedEventArgs) eventArgs;
                                MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[ETSessMicOperaFailed] maixu mic.res = " + mic.getRes() + " cmd = " + mic.getCmd());
                                // A failure is shown only to a logged-in user who is not already
                                // in the refreshed queue, and only for cmd 2.
                                if (LoginUtil.isLogined() && !micList.contains(LoginUtil.getUid()) && (mic.getCmd() == 2)) {
                                    RxBus.getDefault().post(new IChannelMicStateClient_channelMicaddMicOperaFailed_EventArgs(currentChannelInfo, mic.getRes(), mic.getCmd()));
                                }
                            } catch (Throwable e) {
                                MLog.error("ChannelProcessor", e);
                            }
                        }

                        // Every type that does not return ends here. The queue event is posted
                        // first, then the multi-mic list is refreshed with true.
                        MLog.info("ChannelProcessor", "[onUpdateMaixu]=>[updateCurrentChannelMicQueue]=> micList.size() = " + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);
                        micMultiUserList("", eventArgs, true);
                    }
                }
            }
        }, RxUtils.errorConsumer("MicStatusChangeEventArgsWrapper"));

        // Runs on a computation thread, not the main thread like most handlers here.
        LiveRoomRxBus.getInstance().register(OnlineStatChangeEventArgs.class).observeOn(Schedulers.computation()).subscribe(new Consumer<OnlineStatChangeEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull OnlineStatChangeEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "OnlineStatChangeEventArgs == null, so return");
                    return;
                }
                if (eventArgs.isSuccess()) {
                    onlineCountDataChange = true;
                    onTotalLineCount = eventArgs.getTotalCnt();
                    // The stored map is replaced by the merge result. The null check below covers
                    // a merge that yields no map.
                    subOnlineCountMap = ChannelInfoUtils.mergeSubOnlineCountMap(subOnlineCountMap, eventArgs.getSidAndOnLineCntArray());
                    // The current sub channel's count is copied only when the map holds its sid.
                    // Otherwise onlineCount keeps its previous value.
                    if (subOnlineCountMap != null && subOnlineCountMap.containsKey(currentChannelInfo.subSid)) {
                        currentChannelInfo.onlineCount = subOnlineCountMap.get(currentChannelInfo.subSid);
                    } else {
                        MLog.error("ChannelProcessor", "[onLineStat] not currentChannelInfo Online");
                    }
                    // Only the first successful stat after isFirstOnlineStat is reset pushes the
                    // count. Later stats only update the fields and set onlineCountDataChange.
                    if (!isFirstOnlineStat) {
                        MLog.info("ChannelProcessor", "[onLineStat] onTotalLineCount = " + onTotalLineCount);
                        isFirstOnlineStat = true;
                        updateCurrentChannelOnlineCount();
                    }
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "OnlineStatChangeEventArgs"));


        LiveRoomRxBus.getInstance().register(QueryUserForbiddenResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<QueryUserForbiddenResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull QueryUserForbiddenResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "QueryUserForbiddenResEventArgs == null, so return");
                    return;
                }
                ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
                // Power info changes only for the logged-in user's own result in the current top
                // and sub channel. The disable-all and visitor-text flags come from that same
                // result.
                if (eventArgs.getSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid && LoginUtil.isLogined() && eventArgs.getUid() == LoginUtil.getUid()) {
                    powerInfo.topSid = eventArgs.getSid();
                    powerInfo.subSid = eventArgs.getSubSid();
                    powerInfo.userId = eventArgs.getUid();
                    powerInfo.disableText = eventArgs.isForbiddenToText();
                    powerInfo.disableVoice = eventArgs.isForbiddenToVoice();
                    powerInfo.inSpeakableList = eventArgs.isInSpeakWhiteList();
                    ChannelLoginPowerApi.Factory.get().updateChannelLoginUserPowerInfo(powerInfo);
                    currentChannelInfo.disableAllText = eventArgs.isForbitAllTexts();
                    currentChannelInfo.disableVisitorText = eventArgs.isForbitVisitorTexts();
                    MLog.info("ChannelProcessor", "onUserChatCtrl powerInfo = " + powerInfo);
                }
                // The forbidden-text list tracks every uid in the current channel, not just the
                // local user. A uid is added only when absent and removed only when present, so no
                // uid is listed twice.
                if (eventArgs.getSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid) {
                    if (forbidenTextUids != null) {
                        if (!eventArgs.isForbiddenToText() && forbidenTextUids.contains(eventArgs.getUid())) {
                            // Boxed to Long so that remove takes the uid as a value, not as an
                            // index.
                            getForbiddenTextUserIdList().remove((Long) eventArgs.getUid());
                        } else if (eventArgs.isForbiddenToText() && !forbidenTextUids.contains(eventArgs.getUid())) {
                            getForbiddenTextUserIdList().add((Long) eventArgs.getUid());
                        }
                    }
                }
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onRequestUserChatCtrl_EventArgs(powerInfo.topSid, powerInfo.subSid, eventArgs.getUid(), eventArgs.isForbiddenToText(), eventArgs.isForbiddenToVoice()));
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "QueryUserForbiddenResEventArgs"));

        LiveRoomRxBus.getInstance().register(KickOffnotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickOffnotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull KickOffnotifyEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "KickOffnotifyEventArgs == null, so return");
                    return;
                }
                // The local user is matched by login uid when logged in, and by the anonymous uid
                // when not.
                if ((LoginUtil.isLogined() && LoginUtil.getUid() == eventArgs.getUid()) || (!LoginUtil.isLogined() && getAnoymousUid() == eventArgs.getUid())) {
                    MLog.info("ChannelProcessor", "onETSessKickoff user uid " + eventArgs.getUid() + " topSid " + eventArgs.getTopSid() + " sid " + eventArgs.getSid() + " amdin " + eventArgs.getAdmin() + " toCh " + eventArgs.getToCh() + " reason " + eventArgs.getReason() + " et.kickType "
                            + eventArgs.getKickType() + " et.secs " + eventArgs.getSeconds());
                    SessKickoff kickoff = ChannelProcessorUtil.toSessKickoff(eventArgs);
                    // A kick from the top channel leaves it and reports the kick. There is no
                    // rejoin.
                    if (kickoff.isTopSid) {
                        leaveChannel();
                        RxBus.getDefault().post(new IChannelLinkClient_onCurrentChannelKickoff_EventArgs(kickoff));
                    } else {
                        BaseMediaRxBusApi.INSTANCE.postEvent(new OnCurrentSubChannelKickoffEventArgs(kickoff));
                        // A kick from a sub channel rejoins the same top channel at getToCh(). The
                        // event's top sid is used only when no top sid is held.
                        long topSid;
                        if (currentChannelInfo.topSid == 0) {
                            topSid = eventArgs.getTopSid();
                        } else {
                            topSid = currentChannelInfo.topSid;
                        }
                        long subSid = eventArgs.getToCh();
                        // Template and extend info are read before leaveChannel, and the extend
                        // info is copied into a new map, so the rejoin gets the values that were
                        // in force. A null extend info becomes an empty map.
                        String templateId = getTemplateId();
                        HashMap<String, String> extendInfo;
                        if (getExtendInfo() != null) {
                            extendInfo = new HashMap<>(getExtendInfo());
                        } else {
                            extendInfo = new HashMap<>();
                        }
                        leaveChannel();
                        ChannelProcessor.this.joinChannel(topSid, subSid, templateId, extendInfo);
                    }
                } else if (eventArgs.getKickType() == 3 || eventArgs.getKickType() == 1 || eventArgs.getKickType() == 2) {
                    if ((LoginUtil.isLogined() && LoginUtil.getUid() != eventArgs.getUid()) || (!LoginUtil.isLogined() && getAnoymousUid() != eventArgs.getUid())) {
                        OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toOtherUserCurrentChannelKickoffInfo(eventArgs);
                        MLog.info("ChannelProcessor", "onETSessKickoff otherUserCurrentChannelKickoffInfo " + otherUserCurrentChannelKickoffInfo);
                        RxBus.getDefault().post(new IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs(otherUserCurrentChannelKickoffInfo));
                    }
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "KickOffnotifyEventArgs"));

        LiveRoomRxBus.getInstance().register(KickOffSubChannelNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickOffSubChannelNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull KickOffSubChannelNotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "KickOffSubChannelNotifyEventArgs == null, so return");
                    return;
                }
                // Only kicks of users other than the local one are reported here.
                if ((LoginUtil.isLogined() && LoginUtil.getUid() != eventArgs.getUid()) || (!LoginUtil.isLogined() && getAnoymousUid() != eventArgs.getUid())) {
                    OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toChannelKickoffInfo(eventArgs);
                    MLog.info("ChannelProcessor", "onKickoffSubChannel otherUserCurrentChannelKickoffInfo " + otherUserCurrentChannelKickoffInfo);
                    RxBus.getDefault().post(new IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs(otherUserCurrentChannelKickoffInfo));

                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "KickOffSubChannelNotifyEventArgs"));


        LiveRoomRxBus.getInstance().register(SubChannelUserStructByPosEventArgs.class).observeOn(Schedulers.io()).subscribe(new Consumer<SubChannelUserStructByPosEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SubChannelUserStructByPosEventArgs eventArgs) throws Exception {
                // Runs on an io thread. A page with a null struct list is dropped.
                if (eventArgs == null || eventArgs.getChannelUserStructs() == null) {
                    MLog.info("ChannelProcessor", "onUInfoPage == null, so return");
                    return;
                }
                // If one struct throws, the rest of the page and its event are dropped, but the
                // subscription stays alive.
                try {
                    final List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();
                    for (ChannelUserStruct user : eventArgs.getChannelUserStructs()) {
                        ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                        channelUserInfo.userId = IntToLongUtil.toUnsignedLong(user.getIntVal(1));
                        channelUserInfo.name = new String(user.getStrVal(100));
                        channelUserInfo.gender = user.getIntVal(3);
                        channelUserInfo.sign = new String(user.getStrVal(101));

                        ChannelRoleList roleList = ChannelRoleList.parse(user);
                        for (SubChannelRole role : roleList.getSubChannelRoleList()) {
                            channelUserInfo.channelRolerMap.put(role.getSubSid(), role.getRole());
                        }
                        channelUserInfoList.add(channelUserInfo);
                        if (!MLog.isLogLevelAboveVerbose()) {
                            MLog.verbose("ChannelProcessor", "onUInfoPage channelUserInfo = " + channelUserInfo);
                        }
                        // Each user is cached as soon as it is parsed. The list event is posted
                        // through the channel handler only after the whole page is parsed.
                        channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);
                    }
                    getChannelHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onUpdateOnlineUidList_EventArgs(channelUserInfoList));
                        }
                    });
                } catch (Throwable e) {
                    MLog.error("ChannelProcessor", e);
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "SubChannelUserStructByPosEventArgs"));

        LiveRoomRxBus.getInstance().register(UserInfoChangeEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoChangeEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UserInfoChangeEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "UserInfoChangeEventArgs == null, so return");
                    return;
                }
                // Only users already in the cache are updated. Changes for unknown uids or uid 0
                // are ignored and post nothing.
                if (eventArgs.getUid() > 0 && channelUserInfoCacheMap != null && channelUserInfoCacheMap.size() > 0
                        && channelUserInfoCacheMap.indexOfKey(eventArgs.getUid()) >= 0) {
                    ChannelUserInfo channelUserInfo = channelUserInfoCacheMap.get(eventArgs.getUid());
                    channelUserInfo.userId = eventArgs.getUid();
                    channelUserInfo.name = eventArgs.getNick();
                    channelUserInfo.gender = eventArgs.getGender();
                    channelUserInfo.sign = eventArgs.getSign();
                    if (!MLog.isLogLevelAboveVerbose()) {
                        MLog.verbose("TAG", "onUserInfoChanged channelUserInfo = " + channelUserInfo);
                    }
                    channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);
                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs(channelUserInfo));
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "UserInfoChangeEventArgs"));

        LiveRoomRxBus.getInstance().register(SubChannelForbiddenListResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SubChannelForbiddenListResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SubChannelForbiddenListResEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "SubChannelForbiddenListResEventArgs == null, so return");
                    return;
                }
                // Each response replaces the whole list. An empty response clears it without
                // posting anything.
                if (forbidenTextUids == null) {
                    forbidenTextUids = new ArrayList<>();
                }
                forbidenTextUids.clear();
                if (eventArgs.getForbiddenTextUsers().size() > 0) {
                    forbidenTextUids.addAll(eventArgs.getForbiddenTextUsers());
                    RxBus.getDefault().post(new IChannelLinkClient_onReqForbidUsersListRsp_EventArgs(eventArgs.getSubSid(), eventArgs.getForbiddenTextUsers()));
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "SubChannelForbiddenListResEventArgs"));

        LiveRoomRxBus.getInstance().register(UpdateBulletinResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdateBulletinResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UpdateBulletinResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "UpdateBulletinResEventArgs == null, so return");
                    return;
                }
                // Both the bulletin response and the change notice overwrite this timestamp. The
                // last one to arrive wins.
                timestamp = eventArgs.getTimestamp();
                RxBus.getDefault().post(new OfficialInfoNoticeEvent(timestamp));
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "UpdateBulletinResEventArgs"));

        LiveRoomRxBus.getInstance().register(BulletinChangeNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BulletinChangeNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull BulletinChangeNotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "BulletinChangeNotifyEventArgs == null, so return");
                    return;
                }
                timestamp = eventArgs.getTimestamp();
                // 通知官方公告有更新
                RxBus.getDefault().post(new OfficialInfoNoticeEvent(timestamp));
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug("ChannelProcessor", "ETSvcBulliteUpdateBrocast timestamp " + timestamp);
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "BulletinChangeNotifyEventArgs"));

        LiveRoomRxBus.getInstance().register(ForbitUserEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ForbitUserEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull ForbitUserEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "ForbitUserEventArgs == null, so return");
                    return;
                }
                // The forbidden list follows only type 1 notices for the current channel. The
                // event below is posted for every notice.
                if (eventArgs.getType() == 1 && eventArgs.getTopSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid
                        && getForbiddenTextUserIdList() != null) {
                    if (!eventArgs.isForbidden() && getForbiddenTextUserIdList().contains(eventArgs.getUid())) {
                        getForbiddenTextUserIdList().remove((Long) eventArgs.getUid());
                    } else if (eventArgs.isForbidden() && !getForbiddenTextUserIdList().contains(eventArgs.getUid())) {
                        getForbiddenTextUserIdList().add((Long) eventArgs.getUid());
                    }
                }
                RxBus.getDefault().post(new IChannelLinkClient_onForbiddenUserText_EventArgs(eventArgs.getTopSid(), eventArgs.getSubSid(), eventArgs.getUid(), eventArgs.isForbidden(), eventArgs.getType(), eventArgs.getAdmin()));
                // For the local user in the current channel, type 0 updates disableVoice and type
                // 1 updates disableText. Other types only store the sids and uid before saving.
                if (eventArgs.getTopSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid && LoginUtil.isLogined() && eventArgs.getUid() == LoginUtil.getUid()) {
                    ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
                    powerInfo.topSid = eventArgs.getTopSid();
                    powerInfo.subSid = eventArgs.getSubSid();
                    powerInfo.userId = eventArgs.getUid();
                    if (eventArgs.getType() == 0) { // 屏蔽语音
                        powerInfo.disableVoice = eventArgs.isForbidden();
                        BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelVoiceClient_disableVoice_EventArgs(powerInfo.topSid, powerInfo.subSid, powerInfo.userId, powerInfo.disableVoice));
                    } else if (eventArgs.getType() == 1) { // 屏蔽文字
                        powerInfo.disableText = eventArgs.isForbidden();
                        BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onDisableText_EventArgs(powerInfo.topSid, powerInfo.subSid, powerInfo.userId, powerInfo.disableText));
                    }
                    ChannelLoginPowerApi.Factory.get().updateChannelLoginUserPowerInfo(powerInfo);
                    MLog.info("ChannelProcessor", "onDisableVoiceText mTopSid = " + eventArgs.getTopSid() + " mSubSid = " + eventArgs.getSubSid() + " mUid = " + eventArgs.getUid() + " mAdmin =" + eventArgs.getAdmin() + "  powerInfo.disableVoice = " + powerInfo.disableVoice + " currentChannelLoginUserPowerInfo.disableText = " + powerInfo.disableText);
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "ForbitUserEventArgs"));

        LiveRoomRxBus.getInstance().register(QueryUserStructEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<QueryUserStructEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull QueryUserStructEventArgs eventArgs) throws Exception {
                if (eventArgs == null || eventArgs.getChannelUserStructs() == null) {
                    MLog.info("ChannelProcessor", "onUInfo == null, so return");
                    return;
                }
                MLog.info("ChannelProcessor", "onUInfo uinfos.size = " + eventArgs.getChannelUserStructs().size());
                if (eventArgs.getChannelUserStructs().size() > 0) {
                    boolean isNotify = false;
                    List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();
                    for (ChannelUserStruct user : eventArgs.getChannelUserStructs()) {
                        ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                        channelUserInfo.userId = IntToLongUtil.toUnsignedLong(user.getIntVal(1));
                        channelUserInfo.name = new String(user.getStrVal(100));
                        channelUserInfo.gender = user.getIntVal(3);
                        channelUserInfo.sign = new String(user.getStrVal(101));

                        ChannelRoleList roleList = ChannelRoleList.parse(user);
                        for (SubChannelRole role : roleList.getSubChannelRoleList()) {
                            channelUserInfo.channelRolerMap.put(role.getSubSid(), role.getRole());
                        }

                        // Each user goes to the role store and the shared cache before the batch
                        // event is posted.
                        ChannelRoleApi.Factory.get().changeRoleUserInfo(channelUserInfo);
                        ChannelApi.Factory.get().getCurrentChannelUserInfoCacheMap().put(channelUserInfo.userId, channelUserInfo);
                        channelUserInfoList.add(channelUserInfo);
                    }
                    if (isNotify) {
                        ChannelAdminListInfo adminListInfo = ChannelRoleApi.Factory.get().getCurrentChannelAdminListInfo();
                        RxBus.getDefault().post(new IChannelLinkClient_onChannelAdminRolesChange_EventArgs(adminListInfo));
                    }
                    RxBus.getDefault().post(new IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs(channelUserInfoList));
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "QueryUserStructEventArgs"));

        LiveRoomRxBus.getInstance().register(OnlineUserChangeNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OnlineUserChangeNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull OnlineUserChangeNotifyEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "OnlineUserChangeNotifyEventArgs == null, so return");
                    return;
                }
                try {
                    // The try/catch keeps the subscription alive if one notice fails to convert.
                    PushOnlineUser pushOnlineUser = ChannelProcessorUtil.toPushOnlineUser(eventArgs);
                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onPushOnlineUserList_EventArgs(pushOnlineUser));
                } catch (Throwable e) {
                    MLog.error("ChannelProcessor", e);
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "OnlineUserChangeNotifyEventArgs"));

        LiveRoomRxBus.getInstance().register(PrivateChatTextEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PrivateChatTextEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull PrivateChatTextEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "PrivateChatTextEventArgs == null, so return");
                    return;
                }
                MLog.info("ChannelProcessor", "onOneChat et = " + eventArgs + " mContext = " + eventArgs.getContext() + " channelState = " + getChannelState());
                OneChatText chatText = ChannelProcessorUtil.toOneChatText(eventArgs);
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelOneChat_EventArgs(chatText));
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "PrivateChatTextEventArgs"));

        LiveRoomRxBus.getInstance().register(PrivateChatResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PrivateChatResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull PrivateChatResEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "PrivateChatResEventArgs == null, so return");
                    return;
                }
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelChatAuth_EventArgs(eventArgs));
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "PrivateChatResEventArgs"));

        LiveRoomRxBus.getInstance().register(CommonAuthUnicastEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonAuthUnicastEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CommonAuthUnicastEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "CommonAuthUnicastEventArgs == null, so return");
                    return;
                }
                RxBus.getDefault().post(new IChannelLinkClient_onCommonAuthUnicast_EventArgs());
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "CommonAuthUnicastEventArgs"));

        LiveRoomRxBus.getInstance().register(UserPermissionsResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserPermissionsResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UserPermissionsResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "UserPermissionsResEventArgs == null, so return");
                    return;
                }
                // Only the result for the uid from LoginUtil.getUid() is applied. The
                // hasPermission(33) answer is stored as isFreeVoice, and without it the mic is
                // closed before the event is posted.
                if (eventArgs.getUid() == LoginUtil.getUid()) {
                    boolean speak = eventArgs.hasPermission(33);
                    ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
                    powerInfo.isFreeVoice = speak;
                    ChannelLoginPowerApi.Factory.get().updateChannelLoginUserPowerInfo(powerInfo);
                    MLog.info("ChannelProcessor", "onGetUserPermRes free speak=" + speak);
                    if (!speak) {
                        adminCloseMic();
                    }
                    RxBus.getDefault().post(new IChannelLinkClient_onGetUserPermRes_EventArgs(powerInfo));
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "UserPermissionsResEventArgs"));

        LiveRoomRxBus.getInstance().register(SessUpdateUserPermEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SessUpdateUserPermEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SessUpdateUserPermEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info("ChannelProcessor", "SessUpdateUserPermEventArgs == null, so return");
                    return;
                }
                // Same handling as the permission response above, applied to pushed updates.
                if (eventArgs.getUid() == LoginUtil.getUid()) {
                    boolean speak = eventArgs.hasPermission(33);
                    ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
                    powerInfo.isFreeVoice = speak;
                    ChannelLoginPowerApi.Factory.get().updateChannelLoginUserPowerInfo(powerInfo);
                    MLog.info("ChannelProcessor", "onUpdateUserPerm free speak=" + speak);
                    if (!speak) {
                        adminCloseMic();
                    }
                    RxBus.getDefault().post(new IChannelLinkClient_onGetUserPermRes_EventArgs(powerInfo));
                }
            }
        }, RxUtils.errorConsumer("ChannelProcessor", "SessUpdateUserPermEventArgs"));
    }

}
