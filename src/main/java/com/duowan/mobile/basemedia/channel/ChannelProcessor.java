/*
 * Keeps the client-side state of the single live channel the app is in. It drives joining,
 * sub-channel switching, being pulled or kicked, leaving, and the mic queue. The public join
 * overloads build a property array and all lead into the private synchronized joinChannel. That
 * method marks the store Entering_Channel and sends the join signal. The SDK answers on
 * LiveRoomRxBus, and the handlers registered in initRxEvent move the state to In_Channel, start
 * the info, bulletin, online-count and chat-permission requests, and repost results as app events.
 * Channel state lives in the global store, while ids, mic lists, caches and Rx timers live in this
 * singleton; leaveChannel clears them together.
 */
package com.duowan.mobile.basemedia.channel;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelChatApi;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.channel.basechannel.OneChatText;
import com.duowan.mobile.basemedia.api.channel.basechannel.PublicChatFilterStatisticSampling;
import com.duowan.mobile.basemedia.api.channel.basechannel.PushOnlineUser;
import com.duowan.mobile.basemedia.api.channel.basechannel.SessKickoff;
import com.duowan.mobile.basemedia.api.channel.config.Temp;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.channel.reqaction.ConnectMultiChannelMessageAction;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.api.event.ChannelMicKickEvent;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onChannelAdminRolesChange_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelOneChat_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onPushOnlineUserList_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs;
import com.duowan.mobile.basemedia.api.event.OfficialInfoNoticeEvent;
import com.duowan.mobile.basemedia.api.event.OnCurrentSubChannelKickoffEventArgs;
import com.duowan.mobile.basemedia.api.event.ReadyLeaveChannelEvent;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.api.statistic.ChannelGetInfoSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelTimeStatisticsUtil;
import com.duowan.mobile.basemedia.api.statistic.ChannelVideoSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelVoiceSamping;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelEventSampling;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoClickJoinchannelCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoJoinchannelBroadcastCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoLoadCostSampling;
import com.duowan.mobile.basemedia.api.statistic.VideoSwipeJoinchannelCostSampling;
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.IAudienceVideoProcessStat;
import com.duowan.mobile.basemedia.channel.account.ChannelLinkAccountChangedManager;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.duowan.mobile.basemedia.channel.config.JoinSignalDelayConfigManager;
import com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor;
import com.duowan.mobile.basemedia.channel.kickoff.ChannelLinkUserKickOffManager;
import com.duowan.mobile.basemedia.channel.multikick.ChannelLinkMultiKickOffCaseManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelLinkPrepareManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelPrepareInfo;
import com.duowan.mobile.basemedia.channel.prepare.IChannelLinkPrepare;
import com.duowan.mobile.basemedia.channel.role.RoleChanger;
import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.duowan.mobile.basemedia.flowmanagement.statistics.AudienceStatistics;
import com.duowan.mobile.basemedia.utils.AnchorAudienceFunctionManager;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYState;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_AfterPrivacyAndPermissionAction;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelDataAction;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelStateAction;
import com.yy.mobile.baseapi.model.store.action.YYState_YoungModuleAction;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;
import com.yy.mobile.bizmodel.login.ILoginCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channeltokenutil.JoinChannelTokenUtil;
import com.yy.mobile.concrrent.ConcurrentLongSparseArray;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.CronetMain;
import com.yy.mobile.model.Processor;
import com.yy.mobile.model.StateAction;
import com.yy.mobile.model.StateChangedEventArgs;
import com.yy.mobile.model.StateChangedListener2;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.homeapi.core.direct2live.IDirect2LiveCore;
import com.yy.mobile.plugin.main.events.IActiveRequestLeaveChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAddTopMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCommonAuthUnicast_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentChannelChatAuth_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentChannelTypeChange_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onForbiddenUserText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onGetUserPermRes_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onReqForbidUsersListRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelExist_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestUserChatCtrl_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onUpdateOnlineUidList_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicMutiInvite_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicMutiReplyMutiInvi_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateControlMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateDisable_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateDragAddMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicStopTenUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicStopUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateMicTurn_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisClear_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisLeave_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisMutiList_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisMuti_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicaddMicOperaFailed_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelVoiceClient_disableVoice_EventArgs;
import com.yy.mobile.plugin.main.events.IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs;
import com.yy.mobile.plugin.main.events.JoinSubChannelBeginEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.TemplateRoleManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.AudienceVideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.LiveKitChannelManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.FlowChannelInfo;
import com.yy.mobile.sdkwrapper.login.LoginProtocol;
import com.yy.mobile.sdkwrapper.servicespi.ServiceProtocol;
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
import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelForbiddenListResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelUserStructByPosEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UpdateBulletinResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserInfoChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserPermissionsResEventArgs;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.utils.MiscUtils;
import com.yy.mobile.util.ArrayUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.IntToLongUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ObjectCloneUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yymobile.core.CoreError;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.basechannel.SessMultiKick;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelData;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ChannelUserInfo;
import com.yymobile.core.channel.OtherUserCurrentChannelKickoffInfo;
import com.yymobile.core.media.IMediaCoreForAudience;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import satellite.yy.com.Satellite;
import satellite.yy.com.data.TrackEvent;
import tv.athena.util.toast.ToastUtil;


/**
 * A single-element enum, so the constructor runs once, on first use of INSTANCE, and wires the
 * SDK, the store processors and every event subscription for the life of the process.
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    private EventBinder mEventBinder;
    /**
     * Timer that resends the sub-channel info request; replaced by each requestChannelInfo and
     * disposed by stopRequestChannelInfo.
     */
    private Disposable mRequestChannelInfoDisposable;
    /**
     * Per-second countdown of the top mic's remaining time, started by
     * startInTopMicIntervalClockTask and disposed before every restart.
     */
    private Disposable startInTopMicIntervalClockDisposable;
    /**
     * Ten-step countdown started when the logged-in user is put on the mic queue; see
     * startJoinTopMicTask.
     */
    private Disposable joinTopMicTaskDisposable;
    /**
     * Timer for the two delayed retries of requestMicList; disposed before each new request.
     */
    private Disposable requestMicListDisposable;
    private static final String TAG = "ChannelProcessor";

    /**
     * The channel the user is in. Join, switch, pull and info events change it in place, and
     * leaveChannel resets it instead of replacing it, so holders of the reference see those
     * changes; onSubChannelInfoChange can replace the instance.
     */
    private ChannelInfo currentChannelInfo;
    /**
     * Sub-channel list of the current top channel, rebuilt by onSubChannelInfoChange and cleared
     * on leave; requestChannelInfoList posts it when it is not empty.
     */
    private List<ChannelInfo> channelInfoList;
    /**
     * Ids passed to the latest join. They stay set until leaveChannel zeroes them, so
     * channelJoinExist can match a join that has not yet been answered, and the timeout handler
     * can report the ids it was waiting for.
     */
    private long joiningTopSid;
    private long joiningSubSid;

    /**
     * Template id of the current or pending channel. Each change goes through updateTemplateId so
     * that the role changer, the mic helper and the template role manager stay in step.
     */
    private String mTemplateId = "";
    /**
     * Extra join parameters of the current channel. A fresh join stores a non-null map and puts
     * the join token in it under "token"; a successful sub-channel switch swaps in
     * mChangeExtendInfo.
     */
    private HashMap<String, String> mExtendInfo;
    /**
     * Fallback owner uid returned by getChannelOwUid when currentChannelInfo.sitOwner is not
     * positive; zeroed on each top-channel join, pull and leave.
     */
    private long channelSitOwner = 0L;
    /**
     * Extend info of a pending sub-channel switch. It becomes mExtendInfo only when the switch
     * answer carries result 200; on failure it is left unused.
     */
    private HashMap<String, String> mChangeExtendInfo;
    /**
     * True from changeSubChannel until the switch answer, a join timeout, a pull into another
     * sub-channel, or a leave.
     */
    private boolean changSubChanneling = false;
    /**
     * Last official bulletin value, returned by getOfficialChannelNotice. It is null after each
     * join, pull and leave until a bulletin answer or change notice arrives.
     */
    private String timestamp;
    /**
     * Uids barred from sending text in the current sub-channel. The forbidden-list answer replaces
     * the whole list, and the chat-control and forbid events add or remove one uid at a time.
     */
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();

    /**
     * Online count per sub-channel id, merged from online-stat events. The merge result is
     * assigned back, so the map instance can change between events.
     */
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    /**
     * User info by uid for the current channel. It is a concurrent sparse array because the
     * online-page handler writes to it from an io thread while main-thread handlers read and write
     * it.
     */
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new ConcurrentLongSparseArray<>();

    /**
     * Multi-person mic users keyed by uid with the uid as value, rebuilt by micMultiUserList and
     * cleared on mic clear, switch, pull and leave.
     */
    private LongSparseArray<Long> micMultiList;
    /**
     * Last granted mic time in seconds per uid, recorded on mic turn, mute, double-time and sync
     * events.
     */
    private LongSparseArray<Long> micUidTime;
    /**
     * Mic queue in order. Index 0 is the top mic, read by getCurrentTopMicId, and both countdowns
     * stop once the list is empty.
     */
    private List<Long> micList;

    /**
     * isMulMic is whether the logged-in user is in the multi-person mic list; isMulMicaccept is
     * the last invite reply. Both are reset together whenever the mic state is cleared.
     */
    private boolean isMulMic, isMulMicaccept;
    /**
     * Remaining seconds of the top mic, recomputed each tick from elapsed real time.
     */
    private long inTopMicInterval;
    /**
     * Seconds granted when the current countdown started; the base that elapsed time is subtracted
     * from.
     */
    private long inTopMicIntervalTotalTime;
    /**
     * SystemClock.elapsedRealtime() in milliseconds when the current countdown started; it does
     * not jump with wall-clock changes.
     */
    private long currinTopMicIntervalTotalTimeStartTime;
    /**
     * Seconds left in the join-top-mic countdown; 0 when the countdown is idle.
     */
    private int joinTopMicInterval = 0;
    /**
     * Total online count from the last successful online stat; zeroed on join and leave.
     */
    private int onTotalLineCount;
    /**
     * False until the first successful online stat after a join. That first stat starts the
     * periodic online-count poster, and the flag goes back to false on join, pull, leave and when
     * the poster stops.
     */
    private boolean isFirstOnlineStat;
    /**
     * Service types subscribed when a join succeeds and unsubscribed on leave; filled by
     * configSvc.
     */
    private int[] svcTypes;
    /**
     * Media core for the audience, looked up once through getMediaCoreForAudience and cached.
     */
    private IMediaCoreForAudience mIMediaCoreForAudience;
    /**
     * Main-looper handler used by the io-thread handlers to post their results back to the main
     * thread.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Sub-channel ids currently subscribed for multi-channel messages; changed only by the
     * ConnectMultiChannelMessageAction processor.
     */
    private List<Long> mSubscrbedSsidList = new ArrayList<>();
    /**
     * Opens and closes the mic for this processor. It is created late in the constructor, and
     * updateTemplateId uses it.
     */
    private ChannelMicStateHelper mChannelMicStateHelper;
    /**
     * Set by updateUseNonMixVideo and forced back to false on leave; read by shouldUseNonMixVideo.
     */
    private boolean mUseNonMixVideo = false;

    /**
     * One-second timer that sends a delayed join signal. Each new join, sub-channel switch and
     * leave cancels it, so a stale join can never be sent after the user has moved on.
     */
    private Disposable mDelayJoinSignalDisposable;

    /**
     * Waits for the privacy-and-permission action before the media join is made; see
     * liveKitJoinChannel.
     */
    private Disposable mPrivacyJoinDisposable;
    /**
     * Told about module changes when a sub-channel info answer changes the channel type or
     * template.
     */
    private GlobalAudioProcessor mGlobalAudioProcessor;

    //添加角色管理类
    private RoleChanger mRoleChanger;

    /**
     * Context sent with the join signal when the join came from a password entry; onJoinChannelRes
     * compares the returned context with it to show the wrong-password toast.
     */
    public static final String APP_JOIN_PWD = "app_join_pwd";
    /**
     * Context sent with every other join signal.
     */
    public static final String APP_JOIN = "app_join";

    /**
     * Milliseconds between batches in requestChannelListDivided.
     */
    private static final int TIME_INTERVAL = 200;
    /**
     * Most uids sent in one user-struct query; longer arrays are split into batches of this size.
     */
    private static final int GROUP_SIZE_FOR_REQUEST = 60;

    /**
     * Runs once. It sets the state to No_Channel, initialises the SDK and registers the SDK event
     * subscriptions, store processors and bus bindings. The mic helper and the role changer are
     * built inside this sequence, and updateTemplateId needs both, so nothing that updates the
     * template may move ahead of them.
     */
    ChannelProcessor(){
        currentChannelInfo = new ChannelInfo();
        configSvc();
        ChannelLinkAccountChangedManager.init();
        ChannelLinkUserKickOffManager.init();
        ChannelLinkPrepareManager.init();
        ChannelLinkMultiKickOffCaseManager.init();
        ChannelChatApi.Factory.get();
        AudienceStatistics.getInstance().init();
        // The state is set before any subscription exists, so the first event handlers find a
        // known state.
        updateChannelState(ChannelState.No_Channel);
        channelInfoList = new ArrayList<>();
        micList = new ArrayList<>();
        micMultiList = new LongSparseArray<>();
        micUidTime = new LongSparseArray<>();
        onTotalLineCount = 0;
        // The SDK is initialised before its event handler is set; joinChannel sets the same
        // handler again on each join.
        LiveProtocol.Factory.get().initialize();
        LiveProtocol.Factory.get().initEventHandler(LiveRoomRxBus.getInstance());
        // The SDK subscriptions are registered before the mic helper is created; handlers that
        // close the mic rely on it, so events must not arrive before the constructor ends.
        initRxEvent();
        registerProcessor();
        mChannelMicStateHelper = new ChannelMicStateHelper();
        AudioSubscribeHelper.getInstance().init();
        onEventBind();
        CoreFactory.getCore(IAudienceVideoProcessStat.class).init();
        registerYoungModuleAction();

        mGlobalAudioProcessor = new GlobalAudioProcessor();
        //初始化roleChanger
        mRoleChanger = new RoleChanger(this);
        MLog.info(TAG, "ChannelProcessor created");
    }

    /**
     * Leaves the channel when a young-module action leaves the store in young mode and the user is
     * in or entering a channel. Only that action type is listed, so other store changes never
     * reach onStateChanged.
     */
    public void registerYoungModuleAction() {
        YYStore.INSTANCE.subscribe(new StateChangedListener2<YYState>() {
            @Override
            public List<Class<? extends StateAction>> getInterestedActionTypes() {
                ArrayList<Class<? extends StateAction>> list = new ArrayList<>();
                list.add(YYState_YoungModuleAction.class);
                return list;
            }

            @Override
            public void onStateChanged(StateChangedEventArgs<YYState> eventArgs) {
                if(YYStore.INSTANCE.getState().isYoungModule() && getChannelState() != ChannelState.No_Channel){
                    leaveChannel();
                }
            }
        });
    }

    /**
     * Handles ConnectMultiChannelMessageAction dispatched to the store. Open replaces the
     * subscribed list and subscribes the given ids. Close with a null or empty list unsubscribes
     * everything and clears the list. Close with ids unsubscribes only those that were subscribed;
     * for example, subscribed [5,6,7] and close [6,9] unsubscribes [6] and leaves [5,7].
     * leaveChannel dispatches a close with null, so leaving drops every subscription.
     */
    private void registerProcessor(){
        YYStore.INSTANCE.registerProcessor(new Processor<ConnectMultiChannelMessageAction, Void>() {
            @Override
            public Class getActionClass() {
                return ConnectMultiChannelMessageAction.class;
            }

            @Override
            @Nullable
            public Void process(ConnectMultiChannelMessageAction action) {
                List<Long> ssidList = action.getSsidList();
                int[] appids = new int[]{31};
                if(action.isOpen()){
                    // Opening with no ids is refused and changes nothing.
                    if(FP.empty(ssidList)) {
                        MLog.error(TAG, "openMultiChannelMessage uidList is empty");
                        return null;
                    }
                    // A copy: the list is changed on close and on leave, which the caller's list
                    // may not allow.
                    mSubscrbedSsidList = new ArrayList<>(ssidList);
                    MLog.info(TAG, "openMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                    ServiceProtocol.Factory.get().subscribeMultiChannelMessage(appids, ssidList);
                } else {
                    // Nothing to close; returns before any unsubscribe call is made.
                    if(FP.empty(mSubscrbedSsidList)) {
                        MLog.error(TAG, "closeMultiChannelMessage uidList is empty");
                        return null;
                    }
                    if(FP.empty(ssidList)){
                        MLog.info(TAG, "all closeMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                        ServiceProtocol.Factory.get().unSubscribeMultiChannelMessageInChannel(appids, mSubscrbedSsidList); // 取消订阅全部
                        mSubscrbedSsidList.clear();
                    } else {
                        List<Long> unsubsribeList = new ArrayList<>();
                        // ssid is a Long, so List.remove(Object) removes by value rather than by
                        // index.
                        for (Long ssid : ssidList) {
                            if (mSubscrbedSsidList.contains(ssid)) {
                                mSubscrbedSsidList.remove(ssid);
                                unsubsribeList.add(ssid);
                                MLog.info(TAG, "closeMultiChannelMessage %d", ssid);
                            }
                        }
                        // Called even if none of the ids was subscribed, in which case the list
                        // passed is empty.
                        ServiceProtocol.Factory.get().unSubscribeMultiChannelMessageInChannel(appids, unsubsribeList);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Poster started by the first online stat after a join; see updateCurrentChannelOnlineCount.
     */
    private Disposable mUpdateCurrentChannelOnlineCountDisposable;
    /**
     * Set by each successful online stat and cleared when the poster sends an update, so stats
     * arriving between two ticks produce one event.
     */
    private boolean onlineCountDataChange;
    /**
     * Starts a main-thread poll whose first tick is after 50 ms and the next ones every 3 s. A
     * tick posts the online count only if a stat arrived since the last post, so at most one
     * update goes out per 3 s however many stats come in. Once the state leaves In_Channel, the
     * poller disposes itself and clears isFirstOnlineStat so that the next stat restarts it.
     */
    private void updateCurrentChannelOnlineCount() {
        // Disposes any running poller first, so two pollers never post at the same time.
        stopUpdateCurrentChannelOnlineCount();
        MLog.info(TAG, "updateCurrentChannelOnlineCount currentChannelInfo.channelState = " + getChannelState());
        mUpdateCurrentChannelOnlineCountDisposable = Flowable.interval(50, 3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (getChannelState() == ChannelState.In_Channel) {
                    if (onlineCountDataChange) {
                        onlineCountDataChange = false;
                        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs(onTotalLineCount, subOnlineCountMap));
                    }
                } else {
                    stopUpdateCurrentChannelOnlineCount();
                    isFirstOnlineStat = false;
                }
            }
        }, RxUtils.errorConsumer(TAG));
    }

    /**
     * Disposes the poller if it is running; safe to call when it was never started.
     */
    private void stopUpdateCurrentChannelOnlineCount() {
        if (mUpdateCurrentChannelOnlineCountDisposable != null && !mUpdateCurrentChannelOnlineCountDisposable.isDisposed()) {
            MLog.info(TAG, "stopUpdateCurrentChannelOnlineCount");
            mUpdateCurrentChannelOnlineCountDisposable.dispose();
        }
    }

    /**
     * The binder is created once; every call binds this instance again.
     */
    public void onEventBind() {
        if (mEventBinder == null) {
            mEventBinder = new ChannelProcessor$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    /**
     * Unbinds only if onEventBind has created a binder.
     */
    public void onEventUnBind() {
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    /**
     * True when the plugin core can be obtained. This gates adminCloseMic, the mic-mode close in
     * the info handler, and preCheckNeedMicStatusChanged.
     */
    public boolean isPluginCLoaded() {
        return PluginEntLiveUtil.getPluginACore() != null;
    }

    /**
     * Returns the shared instance. The fallback object is not stored, so changes a caller makes to
     * it are lost.
     */
    @Override
    public ChannelInfo getCurrentChannelInfo() {
        if (currentChannelInfo != null) {
            return currentChannelInfo;
        }
        MLog.info(TAG, "getCurrentChannelInfo called， create new ChannelInfo");
        return new ChannelInfo();
    }

    /**
     * Channel state is read from the global store rather than from a field here; a missing store
     * state counts as No_Channel.
     */
    @Override
    public ChannelState getChannelState() {
        YYState state = YYStore.INSTANCE.getState();
        if(state != null){
            return state.getChannelState();
        }
        return ChannelState.No_Channel;
    }

    /**
     * Returns the live list, not a copy; onSubChannelInfoChange clears and refills it.
     */
    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    @Override
    public String getTemplateId() {
        return mTemplateId;
    }

    /**
     * Applies the given template only while the channel info has no template of its own; once a
     * sub-channel info answer supplies one, that one wins and calls here are ignored.
     */
    public void setTemplateId(String templateId) {
        MLog.info(TAG, "update template id "+templateId);
        if (TextUtils.isEmpty(currentChannelInfo.templateid)) {
            MLog.info(TAG, "setTemplateId templateId " + templateId);
            mTemplateId = templateId;
            updateTemplateId();
        }
    }

    /**
     * Joins with an empty password, so the password overload falls back to any saved password for
     * the pair.
     */
    @Override
    public void joinChannel(long topSid, long subSid, String templateId, HashMap<String, String> extendInfo) {
        joinChannel(topSid, subSid, "", templateId, extendInfo);
    }

    /**
     * An empty password is replaced by the one saved for this top and sub id pair; a non-empty one
     * is saved for later joins. It travels as property key 0 of the join signal.
     */
    public void joinChannel(long topSid, long subSid, String passwd, String templateId, HashMap<String, String> extendInfo) {
        if (FP.empty(passwd)) {
            passwd = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, passwd);
        }
        SparseArray<byte[]> props = new SparseArray<>();
        props.put(0, passwd.getBytes());
        joinChannel(topSid, subSid, props, templateId, extendInfo);
    }

    /**
     * Builds join properties: key 2 holds "1" when multiKick is set, key 3 the app key, and key 4
     * the app token. A key whose value is null is left out. No password is sent on this path.
     */
    public void joinChannel(long topSid, long subSid, boolean multiKick, byte[] appKey, byte[] appToken, String templateId, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> props = new SparseArray<>();
        if (multiKick) {
            props.put(2, "1".getBytes());
        }
        if (appKey != null) {
            props.put(3, appKey);
        }
        if (appToken != null) {
            props.put(4, appToken);
        }
        joinChannel(topSid, subSid, props, templateId, extendInfo);
    }

    /**
     * Re-joins after a multi-login kick: key 1 carries the kick context from the server, and key 2
     * "1" marks a multi-kick join.
     */
    public void joinChannelByKickMulti(long topSid, long subSid, SessMultiKick multiKick, String templateId, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> props = new SparseArray<>();
        props.put(1, multiKick.mKickContext);
        props.put(2, "1".getBytes());
        MLog.info(TAG, "[joinChannelByKickMulti] topSid: " + topSid + " subSid: " + subSid);
        joinChannel(topSid, subSid, props, templateId, extendInfo);
    }

    /**
     * Returns the stored map itself, so a caller's writes change the extend info later joins and
     * token lookups read. A new empty map is returned, not stored, when none is set.
     */
    @Override
    public HashMap<String, String> getExtendInfo() {
        if (getChannelState() == ChannelState.No_Channel) {
            MLog.info(TAG, "getExtendInfo is channelState is no in channel");
            return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
        }
        return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
    }

    /**
     * Reads the "recommed" entry; a missing map, key or empty value all give "0". For example,
     * {"recommed": ""} yields "0".
     */
    @Override
    public String getReComeType() {
        String reComeType = "0";
        if (mExtendInfo != null && mExtendInfo.containsKey("recommed")) {
            reComeType = mExtendInfo.get("recommed");
        }
        return TextUtils.isEmpty(reComeType) ? "0" : reComeType;
    }

    /**
     * The token is returned only while the state is not No_Channel; otherwise, or when the token
     * is empty, "0" is returned.
     */
    @Override
    public String getReToken() {
        String reToken = "0";
        if (getChannelState() != ChannelState.No_Channel) {
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                reToken = mExtendInfo.get("token");
            }
        }
        return TextUtils.isEmpty(reToken) ? "0" : reToken;
    }

    /**
     * Prefers the owner from the channel info, then the one set through setChannelSitOwner; 0
     * means no owner is known.
     */
    public long getChannelOwUid() {
        if (currentChannelInfo.sitOwner > 0) {
            return currentChannelInfo.sitOwner;
        } else if (channelSitOwner > 0) {
            return channelSitOwner;
        }
        return 0;
    }

    /**
     * Delegates to the role API; no role state is kept here.
     */
    public AdminInfo getChannelAdminRoles(long uid) {
        return ChannelRoleApi.Factory.get().getChannelAdminRoles(uid);
    }

    /**
     * Stored until the next top-channel join, pull or leave zeroes it.
     */
    public void setChannelSitOwner(long uid) {
        channelSitOwner = uid;
    }

    /**
     * Non-zero from the start of a join until leaveChannel.
     */
    @Override
    public long getJoiningTopSid() {
        return joiningTopSid;
    }

    @Override
    public long getJoiningSubSid() {
        return joiningSubSid;
    }

    /**
     * Returns the live queue, which the mic handlers clear and refill in place.
     */
    @Override
    public List<Long> getCurrentMicQueue() {
        return micList;
    }

    /**
     * Recreates the map if it is null, so callers never get null.
     */
    public LongSparseArray<Long> getMicMultiList() {
        if (micMultiList == null) {
            micMultiList = new LongSparseArray<>();
        }
        return micMultiList;
    }

    /**
     * True while a sub-channel switch waits for its answer.
     */
    @Override
    public boolean getChangSubChanneling() {
        return changSubChanneling;
    }

    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        return ChannelRoleApi.Factory.get().getCurrentChannelAdminListInfo();
    }

    public LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo() {
        return ChannelRoleApi.Factory.get().getCurrentChannelVPAdminListInfo();
    }

    /**
     * Falls back to "general" when no business id is configured.
     */
    public String getBusinessId() {
        if (Temp.getCurrentBussinessId() != null) {
            return Temp.getCurrentBussinessId();
        }
        MLog.info(TAG, "getBusinessId getTemplateConfig is null");
        return "general";
    }

    /**
     * Returns the live cache; user handlers write to it from both main and io threads.
     */
    @Override
    public LongSparseArray<ChannelUserInfo> getCurrentChannelUserInfoCacheMap() {
        return channelUserInfoCacheMap;
    }

    /**
     * A null key or a missing cache gives null rather than an exception.
     */
    @Override
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long key) {
        if (channelUserInfoCacheMap == null || key == null) {
            return null;
        }
        return channelUserInfoCacheMap.get(key);
    }

    /**
     * 0 for a sub-channel with no count yet, including any sub-channel before the first online
     * stat.
     */
    public int getSubChannelOnlineCount(long subSid) {
        if (subOnlineCountMap == null || !subOnlineCountMap.containsKey(subSid)) {
            return 0;
        }
        Integer subSidInteger = subOnlineCountMap.get(subSid);
        return subSidInteger == null ? 0 : subSidInteger;
    }

    /**
     * Returns the live map; the next online stat may replace it with a merged instance.
     */
    public TreeMap<Long, Integer> getSubChannelOnline() {
        return subOnlineCountMap;
    }

    /**
     * Asks for a page of num online users. The answer is handled by the
     * SubChannelUserStructByPosEventArgs subscription, which caches the users and posts them.
     */
    public void requestChannelOnlineList(long topSid, long subSid, int num) {
        LiveProtocol.Factory.get().requestSubChannelUserStructByPos(topSid, subSid, num);
    }

    /**
     * Total from the last successful online stat; 0 after a join until one arrives.
     */
    public int getChannelTotalOnlineCount() {
        return onTotalLineCount;
    }

    /**
     * Null until a bulletin answer or change notice has arrived in this channel.
     */
    public String getOfficialChannelNotice() {
        return timestamp;
    }

    /**
     * Ignored for a null or empty array and when no top channel is known (topSid 0). The answers
     * come back through the QueryUserStructEventArgs subscription.
     */
    @Override
    public void requestChannelUserInfos(long[] channelUids) {
        if (channelUids != null && channelUids.length > 0 && currentChannelInfo.topSid != 0) {
            MLog.info(TAG, "requestChannelUserInfos channelUids.length = " + channelUids.length);
            requestChannelListDivided(channelUids);
        }
    }

    /**
     * Batch timer of requestChannelListDivided; disposed on leave.
     */
    private Disposable delayRequestDisposable = null;
    /**
     * Service id and name of the join report sent through the signal tunnel in
     * sendMPJoinChannelReport.
     */
    private static final int MP_JoinChannel = 256266;
    private static final String MP_JoinChannel_ServiceName = "udbsafe.report";

    /**
     * Retry timer of sessUserChatCtrlReq.
     */
    private Disposable mUserChatCtrlReqDisposable;

    /**
     * Sends up to 60 uids at once; longer arrays go out in batches of 60, one every 200 ms on the
     * main thread. Example: 150 uids send entries 0-59 at once, 60-119 after 200 ms, and 120-149
     * after 400 ms, when the timer disposes itself. Every batch is queried against the current
     * topSid at the time it is sent.
     */
    private void requestChannelListDivided(final long[] uidList) {
        if (uidList.length <= GROUP_SIZE_FOR_REQUEST) {
            MLog.info(TAG, "requestChannelListDivided request size < 60, so request now");
            LiveProtocol.Factory.get().queryUserStruct(currentChannelInfo.topSid, ArrayUtils.subarray(uidList, 0, uidList.length));
            return;
        }
        // Drops the unsent batches of an earlier call, so only the newest uid array is worked
        // through.
        releaseDisposable(delayRequestDisposable);
        delayRequestDisposable = Flowable.interval(0L, TIME_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Tick n covers indexes n*60 up to (n+1)*60; tick 2 covers 120 to 180
                        // before clamping.
                        int beginIndex = aLong.intValue() * GROUP_SIZE_FOR_REQUEST;
                        int endIndex = (aLong.intValue() + 1) * GROUP_SIZE_FOR_REQUEST;
                        MLog.info(TAG, "requestChannelListDivided send request beginIndex = %d, endIndex = %d, index = %d",
                                beginIndex, endIndex, aLong);
                        // Last batch: it is clamped to the array end and the timer is stopped.
                        // With exactly 120 uids this happens on tick 1, whose end index equals the
                        // length.
                        if (endIndex >= uidList.length) {
                            releaseDisposable(delayRequestDisposable);
                            LiveProtocol.Factory.get().queryUserStruct(currentChannelInfo.topSid,
                                    ArrayUtils.subarray(uidList, beginIndex, uidList.length));
                        } else {
                            LiveProtocol.Factory.get().queryUserStruct(currentChannelInfo.topSid,
                                    ArrayUtils.subarray(uidList, beginIndex, endIndex));
                        }
                    }

                }, RxUtils.errorConsumer(TAG));
    }

    /**
     * Recreates the list if it is null; the forbid handlers use this getter so they never hold
     * null.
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
        // Queries the chat and voice bans of uid in the current top and sub channel. The answer
        // arrives as QueryUserForbiddenResEventArgs, which updates the login power info when the
        // uid is the logged-in user.
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "reqeustUserChatCtrl uid=" + uid);
        }
        LiveProtocol.Factory.get().queryUserForbidden(uid, currentChannelInfo.topSid, currentChannelInfo.subSid);
    }

    /**
     * Sends an invite with the flag true; cancelInviteModChorusMic sends the same request with
     * false.
     */
    public void micInviteModChorusMic(long topSid, long inviteeUid, long invitedUid) {
        LiveProtocol.Factory.get().reqMicInvited(inviteeUid, invitedUid, topSid, true);
        MLog.info(TAG, "micInviteModChorusMic topSid:" + topSid + ", inviteeUid:" + inviteeUid + ", invitedUid:" + invitedUid);
    }

    /**
     * 取消连麦邀请(房间麦序)
     */
    public void cancelInviteModChorusMic(long topSid, long inviteeUid, long invitedUid) {
        LiveProtocol.Factory.get().reqMicInvited(inviteeUid, invitedUid, topSid, false);
    }

    /**
     * The two service types subscribed on join success and unsubscribed on leave.
     */
    private void configSvc() {
        svcTypes = new int[2];
        // 观看端需要订阅的两个类型的广播
        svcTypes[0] = 31;
        svcTypes[1] = 17;
    }


    /**
     * State is changed only by dispatching to the store, and getChannelState reads it back, so the
     * log shows the old value before the dispatch takes effect.
     */
    private void updateChannelState(final ChannelState channelState) {
        MLog.info(TAG, "updateChannelState, from: %s, to: %s", getChannelState(), channelState);
        YYStore.INSTANCE.dispatch(new YYState_ChannelStateAction(channelState));
    }

    /**
     * 加入顶级频道成功
     *
     * @param event 加入频道回调的数据
     */
    private void onJoinTopChannelSuccess(JoinResEventArgs event) {
        // Ids come from the answer, not from joiningTopSid and joiningSubSid, because the server
        // may answer with an asid or a different sub-channel.
        currentChannelInfo.topASid = event.getAsid();
        currentChannelInfo.topSid = event.getRootSid();
        currentChannelInfo.subSid = event.getSubSid();
        // A channel counts as root when its top and sub ids are equal, for example 100 and 100.
        currentChannelInfo.isRootChannel = currentChannelInfo.topSid == currentChannelInfo.subSid;
        YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid)));
        channelSitOwner = 0;
        MLog.info(TAG, "onJoinTopChannelSuccess topASid = %d, topSid = %d, subSid = %d",
                currentChannelInfo.topASid,
                currentChannelInfo.topSid,
                currentChannelInfo.subSid);
        currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
        // The power info is fully reset here; onJoinChannelSuccess then does its lighter reset,
        // which is the only one the switch path gets.
        ChannelLoginPowerApi.Factory.get().resetAll();
        onJoinChannelSuccess(false);
    }

    /**
     * 子业务切换成功
     */
    private void onChangeSubChannelSuccess(ChangeSubChannelEventArgs eventArgs) {
        // Leaves the media session of the old sub-channel before the ids change;
        // onJoinChannelSuccess joins media again with the new ids.
        MLog.info(TAG, "onChangeSubChannelSuccess ");

        liveKitLeaveChannel();
        currentChannelInfo.topASid = eventArgs.getAsid();
        currentChannelInfo.topSid = eventArgs.getSid();
        currentChannelInfo.subSid = eventArgs.getSubsid();
        changeChannelReset();
        YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid)));
        // The joining ids follow the new sub-channel, so channelJoinExist treats a join to it as
        // already done.
        joiningTopSid = currentChannelInfo.topSid;
        joiningSubSid = currentChannelInfo.subSid;
        // Mic queues, timings and cached users belonged to the old sub-channel and are dropped
        // before listeners are told of the switch.
        micList.clear();
        micMultiList.clear();
        micUidTime.clear();
        isMulMic = false;
        isMulMicaccept = false;
        channelUserInfoCacheMap.clear();
        onJoinChannelSuccess(true);
    }

    //Change Channel 需要重置的内容
    private void changeChannelReset() {
        // Resets the type to NULL_TYPE, which the info retry timer in requestChannelInfo checks,
        // so retries run until info for the new sub-channel arrives.
        currentChannelInfo.isRootChannel = currentChannelInfo.topSid == currentChannelInfo.subSid;
        currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
        currentChannelInfo.isControlMic = false;
        currentChannelInfo.isDisableMic = false;
    }

    private void onJoinChannelSuccess(boolean isChangeSubChannel) {
        // Shared by the top-channel join and the sub-channel switch. The media join and the
        // In_Channel state come first because requestChannelInfo and
        // requestOfficialChannelBulletin below do nothing unless the state is In_Channel.
        liveKitJoinChannel(currentChannelInfo.topSid, currentChannelInfo.subSid);
        updateChannelState(ChannelState.In_Channel);
        LiveProtocol.Factory.get().subscribeService(svcTypes, true);
        PublicChatFilterStatisticSampling.getInstance().reset();
        MLog.info(TAG, "onJoinChannelSuccess currentChannelInfo topASid = " + currentChannelInfo.topASid +
                " topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
        // Counts and roles of the previous channel are cleared before new stats arrive;
        // isFirstOnlineStat false lets the next stat start the poster.
        onTotalLineCount = 0;
        if (subOnlineCountMap != null) {
            subOnlineCountMap.clear();
        }
        ChannelRoleApi.Factory.get().clear();
        ChannelLoginPowerApi.Factory.get().reset();
        isFirstOnlineStat = false;
        // The mic is closed on each join so that it never carries over from a previous channel.
        closeMic();
        timestamp = null;
        requestChannelInfo();
        requestOfficialChannelBulletin();
        // The online-count answer comes back as OnlineStatChangeEventArgs.
        LiveProtocol.Factory.get().requestOnlineCount(currentChannelInfo.topSid);
        LiveProtocol.Factory.get().reqSubChannelAdminList(currentChannelInfo.topSid, currentChannelInfo.subSid);
        // Chat-control state is only fetched for a logged-in user; anonymous users get none.
        if (LoginUtil.isLogined()) {
            sessUserChatCtrlReq();
        }
        // 上报进入直播间日志
        CoreFactory.getCore(IHiddoStatisticChannelCore.class).sendSjyychannelinStatistic(
                LoginUtil.getUid(), currentChannelInfo.topSid, currentChannelInfo.subSid);
        // The info sampling is only started when the network is available; the info answer handler
        // ends or cancels it under the same check.
        if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            StatisticService.instance().get(ChannelGetInfoSampling.class).requestSent();
            PerfSDK.instance().start(50036, "chn_info");
        }
        sendMPJoinChannelReport(LoginUtil.getUid(), currentChannelInfo.topSid, currentChannelInfo.subSid);

        //通知加入频道成功
        IChannelLinkClient_onJoinChannelSuccess_EventArgs eventArgs = new IChannelLinkClient_onJoinChannelSuccess_EventArgs(currentChannelInfo, isChangeSubChannel);
        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new OnJoinChannelSuccessForBaseMedia(eventArgs), eventArgs);
        ChannelTemplateJudgeHelper.INSTANCE.judgeCurTemplate();
    }

    /**
     * Builds the join report pack on a worker task and sends it through the signal tunnel in a
     * second task, which reads the filled pack. Fields are pushed in this order: client type,
     * device id, uid, local IP, time in ms, top sid, sid; changing the order changes the bytes
     * sent.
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
                    MLog.debug(TAG, "sendMPJoinChannelReport yyuid = " + uid);
                }
                LoginProtocol.Factory.get().transmitDataViaSignalTunel(MP_JoinChannel_ServiceName, MP_JoinChannel, pack.toBytes());
            }
        });
    }

    /**
     * 请求禁言状态
     */
    private void sessUserChatCtrlReq() {
        // Asks for the user's chat bans and then checks at 6 s and 12 s. If by then the login
        // power info still has topSid 0, this method is called again, which restarts the timer; so
        // it repeats every 6 s until the chat-control answer handler fills that topSid. Does
        // nothing when logged out or when no top channel is known.
        if (LoginUtil.isLogined() && currentChannelInfo.topSid != 0) {
            stopRequestChannelsessUserChatCtrlReqRunnable();
            MLog.info(TAG, "sessUserChatCtrlReq  uid = " + LoginUtil.getUid() + " currentChannelInfo.topSid = " +
                    currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid);
            reqeustUserChatCtrl(LoginUtil.getUid());
            // take(2) bounds one timer to two checks; only a re-call from inside accept extends
            // it.
            mUserChatCtrlReqDisposable = Flowable.interval(6000, TimeUnit.MILLISECONDS).take(2).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    long topSid = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo().topSid;
                    MLog.info(TAG, "sessUserChatCtrlReq timeout topSid = " + topSid);
                    if (topSid == 0) {
                        MLog.info(TAG, "start mUserChatCtrlReqDisposable sessUserChatCtrlReq");
                        sessUserChatCtrlReq();
                    } else {
                        stopRequestChannelsessUserChatCtrlReqRunnable();
                    }
                }
            }, RxUtils.errorConsumer(TAG));
        }
    }

    private void adminCloseMic() {
        // Without the plugin core the mic is not closed and only a warning is logged.
        if (isPluginCLoaded()) {
            CoreFactory.getCore(IPluginACore.class).adminCloseMic();
        } else {
            MLog.warn(TAG, "plugin C not load, please think a think adminCloseMic");
        }
    }

    /**
     * 请求官方公告
     */
    private void requestOfficialChannelBulletin() {
        // Only runs while In_Channel. The answer arrives as UpdateBulletinResEventArgs, which
        // stores the timestamp and posts OfficialInfoNoticeEvent.
        if (getChannelState() == ChannelState.In_Channel) {
            LiveProtocol.Factory.get().reqBulletin(currentChannelInfo.topSid, currentChannelInfo.subSid);
            MLog.info(TAG, "requestOfficialChannelBulletin topSid = " + currentChannelInfo.topSid +
                    " subSid = " + currentChannelInfo.subSid);
        }
    }

    private void requestChannelInfo() {
        // Does nothing outside In_Channel. The answer arrives as FetchSubChInfoEventArgs, whose
        // handler fills channelType and so stops the retries.
        MLog.info(TAG, "requestChannelInfo currentChannelInfo.channelState = " + getChannelState());
        if (getChannelState() == ChannelState.In_Channel) {
            LiveProtocol.Factory.get().requestSubChannelInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
            // Resends the sub-channel info request at 6, 12 and 18 s while channelType is still
            // NULL_TYPE. That makes at most four requests in total, and it stops early once a type
            // is set. A timer of an earlier request is stopped first.
            stopRequestChannelInfo();
            mRequestChannelInfoDisposable = Flowable.interval(6000, TimeUnit.MILLISECONDS).take(3).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    MLog.info(TAG, "requestChannelInfo timeout currentChannelInfo.channelType = " + currentChannelInfo.channelType);
                    if (currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                        MLog.info(TAG, "start mRequestChannelInfoDisposable requestChannelInfo");
                        LiveProtocol.Factory.get().requestSubChannelInfo(currentChannelInfo.topSid,
                                currentChannelInfo.subSid);
                    } else {
                        stopRequestChannelInfo();
                    }
                }
            }, RxUtils.errorConsumer(TAG));
        }
    }

    private void stopRequestChannelInfo() {
        // Disposes the retry timer if it is running; safe when none was started.
        if (mRequestChannelInfoDisposable != null && !mRequestChannelInfoDisposable.isDisposed()) {
            MLog.info(TAG, "stopRequestChannelInfo mRequestChannelInfoDisposable");
            mRequestChannelInfoDisposable.dispose();
        }
    }

    private void initVideoModeOnJoinChannel() {
        // Turns video off when the direct-to-live core says a 4G tip should be shown, and on
        // otherwise. The stop-switch event is posted with the matching flag in both cases.
        MLog.info(TAG, "initVideoModeOnJoinChannel() called");
        final IDirect2LiveCore direct2LiveCore = CoreFactory.getCore(IDirect2LiveCore.class);
        if (direct2LiveCore != null && direct2LiveCore.shouldShow4GTips()) {
            MLog.info(TAG, "initVideoModeOnJoinChannel  setVideoEnable false");
            AudienceVideoEnableManager.getInstance().setVideoEnable(false);
            RxBus.getDefault().post(new IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(false));
        } else {
            RxBus.getDefault().post(new IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(true));
            AudienceVideoEnableManager.getInstance().setVideoEnable(true);
        }
    }

    @Override
    public boolean channelJoinExist(long topSid, long subSid) {

        return (currentChannelInfo.topSid == topSid && currentChannelInfo.subSid == subSid) ||
                (getChannelState() == ChannelState.In_Channel &&
                        (joiningTopSid == topSid || (topSid == currentChannelInfo.topSid && joiningTopSid == currentChannelInfo.topASid) || (topSid == currentChannelInfo.topASid && joiningTopSid == currentChannelInfo.topSid)) && subSid == this.joiningSubSid
                );
    }

    /**
     * Synchronized so that two joins cannot interleave their state changes. It has three outcomes:
     * a zero topSid leaves and reports no channel; an existing channel only refreshes the token
     * and reports it exists; anything else leaves the old channel and starts a new join.
     */
    private synchronized void joinChannel(final long topSid, final long subSid, SparseArray<byte[]> props, String templateId, HashMap<String, String> extendInfo) {
        MLog.info(TAG, "joinChannel start");
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        try {
            // The samplings of any earlier join are cancelled first, so they cannot mix with this
            // attempt; a failure here only logs.
            StatisticService.instance().get(JoinChannelSampling.class).cancle();
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
        } catch (Throwable t) {
            MLog.error(TAG, t);
        }

        // A zero top id cannot be joined; the user leaves any current channel and error 3000 is
        // posted with an empty channel info.
        if (topSid == 0) {
            MLog.info(TAG, "joinChannel topSid is 0 ");
            if (getChannelState() != ChannelState.No_Channel) {
                MLog.info(TAG, "[joinChannel] topSid is 0 leaveChannel " + " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid + " mTemplateId = " + mTemplateId + " mExtendInfo = " + mExtendInfo);
                leaveChannel();
            }
            RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs(new ChannelInfo(), new CoreError(CoreError.Domain.Channel, 3000)));
        } else if (channelJoinExist(topSid, subSid)) {
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                String reToken = mExtendInfo.get("token");
                if (!TextUtils.isEmpty(reToken)) {
                    JoinChannelTokenUtil.createOrSetJoinChannelToken(reToken);
                }
            }
            MLog.info(TAG, "[joinChannel] topSid: " + topSid + " subSid: " + subSid + " is Join_Exist "
                    + " isLogin = " + LoginUtil.isLogined() + " LoginUserId = " + LoginUtil.getUid()
                    + " isAnoymousLogin = " + LoginUtil.isAnoymousLogined() + " AnoymousUid = " + getAnoymousUid()
                    + " templateId = " + templateId
                    + " mTemplateId = " + mTemplateId + " mExtendInfo = " + mExtendInfo + " joiningTopSid = " + joiningTopSid + " joiningSubSid = " + joiningSubSid);
            RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelExist_EventArgs(currentChannelInfo, new CoreError(CoreError.Domain.Channel, 3001)));
        } else {
            // The old channel is left first so that its timers, caches and ids are cleared before
            // the new ids are stored.
            if (getChannelState() != ChannelState.No_Channel) {
                MLog.info(TAG, "[joinChannel] leaveChannel " + " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid);
                leaveChannel();
            }
            ServiceProtocol.Factory.get().leaveAllGroupBeforeJoinChannel();
            ChannelTimeStatisticsUtil.instance().joinChannelTimeStart();
            // Entering_Channel is set before the template and ids are stored; leaveChannel and the
            // timeout handler treat this state as joined.
            updateChannelState(ChannelState.Entering_Channel);
            mTemplateId = templateId;
            updateTemplateId();
            mExtendInfo = extendInfo;
            if (mExtendInfo == null) {
                mExtendInfo = new HashMap<>();
            }
            // Reuses the token passed in extend info or creates one, then stores it back, so
            // getReToken and a later sub-channel switch read the same token.
            String token = JoinChannelTokenUtil.createOrSetJoinChannelToken(mExtendInfo.get("token"));
            mExtendInfo.put("token", token);
            joiningTopSid = topSid;
            joiningSubSid = subSid;

            // For a root channel, or when an id is not positive, the media join starts now, before
            // the signal answer; a sub-channel joins media only once the signal succeeds, in
            // onJoinChannelSuccess.
            if (!isSubChannel(topSid, subSid)) {

                // A "channel_stream_info" entry is passed to the media join as stream JSON.
                if (extendInfo != null && extendInfo.get("channel_stream_info") != null) {
                    liveKitJoinChannel(topSid, subSid, extendInfo.get("channel_stream_info"));
                } else {
                    liveKitJoinChannel(topSid, subSid);
                }
            }

            initVideoModeOnJoinChannel();
            // 2000 is the join type passed for a fresh join; changeSubChannel passes 1000.
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 2000);
            MLog.info(TAG, "[joinChannel] topSid: " + topSid + " subSid: " + subSid + " templateId = " + templateId
                    + " isLogin = " + LoginUtil.isLogined() + " LoginUserId = " + LoginUtil.getUid()
                    + " isAnoymousLogin = " + LoginUtil.isAnoymousLogined() + " AnoymousUid = " + getAnoymousUid()
                    + " mExtendInfo = " + mExtendInfo
                    + " isPluginCLoaded = " + isPluginCLoaded());
            LiveProtocol.Factory.get().initEventHandler(LiveRoomRxBus.getInstance());
            try {
                // A listener throwing on the progress event is logged and does not stop the join.
                RxBus.getDefault().post(new IChannelLinkClient_onJoinChannelProgress_EventArgs(topSid, subSid, mTemplateId));
            } catch (Throwable t) {
                MLog.error(TAG, t);
            }
            // The join type is 0 when extend info has no "channel_from" entry; otherwise the entry
            // is parsed as an int.
            int appJoinType = 0;
            if (extendInfo != null && extendInfo.containsKey("channel_from")) {
                appJoinType = StringUtils.safeParseInt(extendInfo.get("channel_from"));
            }

            // Sends the join signal now or after one second; the answer arrives as
            // JoinResEventArgs or JoinTimeoutEventArgs.
            delayJoinSignalIfNeeded(topSid, subSid, props, appJoinType, extendInfo);

            ChannelTimeStatisticsUtil.instance().arriveMediaTimeStart();
            // The sampling calls are wrapped so that a failure in them cannot undo a join whose
            // signal is already out.
            try {
                StatisticService.instance().get(VideoLoadCostSampling.class).checkChannel(topSid, subSid);
                StatisticService.instance().get(VideoClickJoinchannelCostSampling.class).end(topSid, subSid);
                PerfSDK.instance().end(50036, "video_click_joinchannel_timecost");
                StatisticService.instance().get(VideoSwipeJoinchannelCostSampling.class).end(topSid, subSid);
                PerfSDK.instance().end(50036, "live_swipe_joinchannel_timecost");
                StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).begin();
                PerfSDK.instance().start(50036, "video_joinchannel_broadcast_timecost");
                StatisticService.instance().get(JoinChannelEventSampling.class).begin();
                if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
                    StatisticService.instance().get(JoinChannelSampling.class).requestSent();
                    PerfSDK.instance().start(50036, "chn_join");
                    StatisticService.instance().get(ChannelVideoSampling.class).requestSent();
                    PerfSDK.instance().start(50036, "chn_video");
                    StatisticService.instance().get(ChannelVoiceSamping.class).requestSent();
                    PerfSDK.instance().start(50036, "chn_voice");
                }
            } catch (Throwable t) {
                MLog.error(TAG, t);
            }
            ChannelTimeStatisticsUtil.instance().joinChannelTimeOver();
        }
        MLog.info(TAG, "joinChannel end");
    }

    /**
     * True only for two positive, different ids: (100, 200) is a sub-channel; (100, 100) and (100,
     * 0) are not.
     */
    private boolean isSubChannel(long topSid, long subSid) {
        return topSid > 0 && subSid > 0 && topSid != subSid;
    }

    /**
     * Sends the join signal immediately, or after 1 s when the delay config says so. A pending
     * delayed signal from an earlier join is cancelled first. The context bytes are APP_JOIN_PWD
     * when extend info has context_from "pwd", otherwise APP_JOIN. Observable.timer runs on the
     * computation scheduler by default, so a delayed signal is sent off the main thread.
     */
    private void delayJoinSignalIfNeeded(final long topSid, final long subSid, final SparseArray<byte[]> props,
                                         final int appJoinType, HashMap<String, String> extendInfo) {

        cancelDelayJoinSignal();

        boolean shouldDelay = JoinSignalDelayConfigManager.getInstance().shouldDelay();
        boolean isFromPassWord = extendInfo != null && FP.eq(extendInfo.get("context_from"), "pwd");

        final String context = isFromPassWord ? APP_JOIN_PWD : APP_JOIN;

        if (shouldDelay) {
            MLog.info(TAG, "delay join signal");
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

        // Disposes the pending delayed join signal, if any; called by every join, switch and
        // leave.
        MLog.info(TAG, "cancelDelayJoinSignal called");
        RxUtils.dispose(mDelayJoinSignalDisposable);
    }

    /**
     * Looks up a preparer by the link type derived from the template id and hands it the ids and
     * join type; when no preparer exists for that type, nothing is done.
     */
    private void initJoinChannelPrepare(String templateId, long topSid, long subSid, int joinChannelType) {

        IChannelLinkPrepare channelLinkPrepare = ChannelLinkPrepareManager.getChannelLinkPrepare(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
        if (channelLinkPrepare != null) {
            ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
            channelPrepareInfo.topSid = topSid;
            channelPrepareInfo.subSid = subSid;
            channelPrepareInfo.joinChannelType = joinChannelType;
            channelPrepareInfo.templateId = templateId;
            MLog.info(TAG, "[joinChannel] [initJoinChannelPrepare] IChannelLinkPrepare channelPrepareInfo =  " + channelPrepareInfo + " templateId = " + templateId);
            channelLinkPrepare.channelLinkPrepare(channelPrepareInfo);
        }
    }

    /**
     * Joins media without stream info; used on join success, sub-channel switch and pull.
     */
    private void liveKitJoinChannel(long topSid, long subSid) {
        liveKitJoinChannel(topSid, subSid, null);
    }

    /**
     * Joins media at once when privacy has been accepted. Otherwise it waits for the first
     * AfterPrivacyAndPermission action in the store and then joins with the ids captured now, even
     * if the channel has changed in the meantime.
     */
    private void liveKitJoinChannel(long topSid, long subSid, String streamInfoJson) {
        MLog.info(TAG, "liveKitJoinChannel called with: topSid = [" + topSid + "], subSid = [" + subSid + "], streamInfoJson = [" + streamInfoJson + "], isAllowPrivacy = " + MiscUtils.isAllowPrivacy());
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
                            MLog.info(TAG, "accept AfterPrivacyAndPermissionAction");
                            realLiveKitJoinChannel(topSid, subSid, streamInfoJson);
                            // The subscription disposes itself after the one join it was waiting
                            // for.
                            mPrivacyJoinDisposable.dispose();
                        }
                    }, RxUtils.errorConsumer(TAG));
        }
    }

    private void realLiveKitJoinChannel(long topSid, long subSid, String streamInfoJson) {
        // Audio subscription is set up for the current template before the media join starts.
        AudioSubscribeHelper.getInstance().handleAudioSubscribe(mTemplateId);
        FlowChannelInfo enterChannelInfo = new FlowChannelInfo(LoginUtil.getUid(), topSid, subSid);
        // The template id string is parsed as a long for the media layer.
        enterChannelInfo.setTemplateId(StringUtils.safeParseLong(mTemplateId));
        Object needAudioStr = getExtendInfo().get("need_audio");
        // Audio is requested when "need_audio" is missing or equals "true"; any other value, such
        // as "false", joins without audio.
        boolean needAudio = needAudioStr == null || FP.eq(needAudioStr, "true");
        LiveKitChannelManager.getInstance().joinWithVideoStream(enterChannelInfo, streamInfoJson, needAudio);
    }

    private IMediaCoreForAudience getMediaCoreForAudience() {
        // Looked up once and cached; a null result is looked up again on the next call.
        if (mIMediaCoreForAudience == null) {
            mIMediaCoreForAudience = CoreFactory.getCore(IMediaCoreForAudience.class);
        }
        return mIMediaCoreForAudience;
    }

    /**
     * 开始更新主麦上麦的计时更新。
     *
     * @param leftTime 剩余上麦时间，单位为秒
     */
    private void startInTopMicIntervalClockTask(long leftTime) {
        // Each tick recomputes the remaining time from elapsed real time instead of decrementing,
        // so late ticks cause no drift. When the time runs out or the queue empties, the mic is
        // closed through the admin path and final update and stop events are posted. If mic
        // control is on, ticking stops after one update without the stop events.
        disposeInTopMicIntervalClockTask();//准备重新设置之前，先销毁之前的。
        currinTopMicIntervalTotalTimeStartTime = SystemClock.elapsedRealtime();
        inTopMicInterval = leftTime;
        inTopMicIntervalTotalTime = leftTime;
        // A leftTime of 0 or less starts no timer; the fields still record it, so
        // getTopMicIntervall returns that value.
        if (leftTime > 0) {
            startInTopMicIntervalClockDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (inTopMicInterval > 0 && micList.size() > 0) {
                                // 用总时间减去已经过时间算出剩余时间
                                long elapsedMillis = SystemClock.elapsedRealtime()
                                        - currinTopMicIntervalTotalTimeStartTime;//总的已经过时间
                                // 注意inTopMicIntervalTotalTime单位是秒，而elapsedMillis单位是毫秒
                                inTopMicInterval = inTopMicIntervalTotalTime - elapsedMillis / 1000;
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs(currentChannelInfo, inTopMicInterval));
                                if (currentChannelInfo.isControlMic) {
                                    disposeInTopMicIntervalClockTask();
                                }
                            } else {
                                MLog.info(TAG, "inTopMicIntervalClockTask is stop inTopMicInterval = " + inTopMicInterval);
                                inTopMicInterval = 0;
                                adminCloseMic();
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs(currentChannelInfo, inTopMicInterval));
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateFirstMicStopUpdateClock_EventArgs(currentChannelInfo, inTopMicInterval));
                                disposeInTopMicIntervalClockTask();
                            }
                        }
                    }, RxUtils.errorConsumer(TAG));
        }

        MLog.info(TAG, "startInTopMicIntervalClockTask--inTopMicInterval=" + inTopMicInterval
                + " inTopMicIntervalTotalTime = " + inTopMicIntervalTotalTime);
    }

    /**
     * Zeroes the remaining time as well, unlike disposeInTopMicIntervalClockTask, which leaves the
     * last value readable.
     */
    private void stopInTopMicIntervalClockTask() {
        inTopMicInterval = 0;
        disposeInTopMicIntervalClockTask();
    }

    private void disposeInTopMicIntervalClockTask() {
        RxUtils.dispose(startInTopMicIntervalClockDisposable);
    }

    /**
     * Counts down 10 from the first tick at 0 ms. With the queue non-empty it reaches 0 after
     * ticks 0 to 9; the tick at about 10 s posts the stop event with 0 and disposes the timer. An
     * empty queue posts the stop event early, with the seconds still left.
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
                            MLog.info(TAG, "joinTopMicTask is topMicInterval is 0");
                            RxBus.getDefault().post(
                                    new IChannelMicStateClient_channelMicStateFirstMicStopTenUpdateClock_EventArgs(currentChannelInfo, joinTopMicInterval));
                            stopJoinTopMicTask();
                        }
                    }
                }, RxUtils.errorConsumer(TAG));
    }

    /**
     * Zeroes the counter so getTopMicIntervaladdMic reads 0 once stopped.
     */
    private void stopJoinTopMicTask() {
        joinTopMicInterval = 0;
        RxUtils.dispose(joinTopMicTaskDisposable);
    }

    /**
     * The top mic is the first queued uid. With an empty queue it falls back to the uid of the
     * audience video stream when any stream exists, and otherwise returns 0.
     */
    @Override
    public long getCurrentTopMicId() {
        if (getCurrentMicQueue() != null && getCurrentMicQueue().size() > 0) {
            return getCurrentMicQueue().get(0);
        } else if (getMediaCoreForAudience() != null && getMediaCoreForAudience().getStreamListSize() > 0) {
            long videoStreamUid = getMediaCoreForAudience().getVideoStreamUid();
            MLog.info(TAG, "videoStreamUid getCurrentTopMicId " + videoStreamUid);
            return videoStreamUid;
        } else {
            return 0;
        }
    }

    /**
     * Same as leaveChannel(null), so the leave is not reported as caused by login.
     */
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
        // A null map is replaced so that the "leave_by_login" lookup below needs no null check.
        if (extend == null) {
            extend = new HashMap<>();
        }
        MLog.info(TAG, "leaveChannel topSid:" + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid
                + " channelState: " + getChannelState() + " joiningTopSid: " + joiningTopSid + " joiningSubSid: " + joiningSubSid
                + " extend: " + extend);
        // A pending delayed join is cancelled even when no channel is active, so a join still
        // waiting out its one-second delay never reaches the server.
        cancelDelayJoinSignal();
        AnchorAudienceFunctionManager.getInstance().clearFunctions();
        // With no channel, only the switching flag is cleared. Otherwise ReadyLeaveChannelEvent
        // goes out first, while the channel info is still intact; then media, timers, caches, mic
        // state and ids are torn down. The SDK leave and release follow, then the leave event,
        // then the channel info is reset and the state becomes No_Channel.
        if (getChannelState() != ChannelState.No_Channel) {
            ChannelTimeStatisticsUtil.instance().leaveChannelTimeStart();
            updateUseNonMixVideo(false);
            RxBus.getDefault().post(new ReadyLeaveChannelEvent(currentChannelInfo));
            liveKitLeaveChannel();
            releaseDisposable(delayRequestDisposable);
            AudioSubscribeHelper.getInstance().onLeaveChannel();
            ChannelFreeModeStatistic.INSTANCE.overEvent(currentChannelInfo);
            IHiddoStatisticChannelCore statisticChannelCore = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
            statisticChannelCore.sendSjyychanexitStatistic(LoginUtil.getUid(), currentChannelInfo.topSid, currentChannelInfo.subSid);
            // A join still entering after more than 5 s since the voice sampling began counts as a
            // voice and video failure, code 1002.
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
            // Stops the mic, online-count, info and chat-control timers together.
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
            // The SDK is left and then released; joinChannel sets the SDK event handler again on
            // the next join.
            LiveProtocol.Factory.get().leave();
            LiveProtocol.Factory.get().release();
            // Only the exact value "true" marks the leave as caused by login.
            boolean leaveByLogin = FP.eq(extend.get("leave_by_login"), "true");
            // Posted before reset() so that listeners still read the ids of the channel being
            // left.
            RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs(currentChannelInfo, leaveByLogin));
            currentChannelInfo.reset();
            updateChannelState(ChannelState.No_Channel);
            // Closing with null unsubscribes every multi-channel subscription; see
            // registerProcessor.
            YYStore.INSTANCE.dispatch(new ConnectMultiChannelMessageAction(false, null));
            YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData()));
            ChannelTimeStatisticsUtil.instance().leaveChannelTimeOver();
            BaseMediaRxBusApi.INSTANCE.clearAllEvents();
            CronetMain.INSTANCE.cancel("live_channel");

        } else {
            // Clears the flag even with no channel, so a switch that never got an answer does not
            // stay pending.
            changSubChanneling = false;
            MLog.info(TAG, "[leaveChannel] error: No Channel!");
        }
    }

    private void liveKitLeaveChannel() {
        MLog.info(TAG, "liveKitLeaveChannel called");
        LiveKitChannelManager.getInstance().leave();
    }

    /**
     * 切换子频道
     */
    public void changeSubChannel(long topSid, long subSid, boolean hasPassword, String password, String templateId, HashMap<String, String> extendInfo) {
        // A null password becomes empty. When the channel is marked as having a password, an empty
        // one is taken from the saved passwords, and a given one is saved for next time. The
        // switch only goes out while In_Channel with a known top id; otherwise the call only logs.
        // The answer arrives as ChangeSubChannelEventArgs.
        MLog.info(TAG, "[changeSubChannel] topSid: " + topSid + " subSid: " + subSid + " hasPassword = " + hasPassword);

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

        if (getChannelState() == ChannelState.In_Channel && currentChannelInfo.topSid != 0) {
            cancelDelayJoinSignal();
            // The state stays In_Channel during the switch; this flag is what marks it as pending.
            changSubChanneling = true;
            // The new template is applied at once; if the switch fails, the answer handler
            // restores the template of the current channel info.
            mTemplateId = templateId;
            mChangeExtendInfo = extendInfo;
            updateTemplateId();
            if (mChangeExtendInfo == null) {
                mChangeExtendInfo = new HashMap<>();
            }
            // The switch reuses the current join token; mExtendInfo is non-null after any fresh
            // join.
            mChangeExtendInfo.put("token", JoinChannelTokenUtil.createOrSetJoinChannelToken(mExtendInfo.get("token")));
            MLog.info(TAG, "[changeSubChannel templateId = " + mTemplateId);
            RxBus.getDefault().post(new JoinSubChannelBeginEvent(topSid, subSid, mTemplateId));
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 1000);
            LiveProtocol.Factory.get().changeSubChannel(topSid, subSid, password);
            StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
        } else {
            MLog.info(TAG, "[changeSubChannel] channelState == " + getChannelState() + " topSid: " + topSid + " subSid: " + subSid + " currentChannelInfo.topSid = " + currentChannelInfo.topSid);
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
        // Success needs both the success flag and error id 200; any other answer leaves the
        // channel and posts a join error with the returned ids, error id and reason.
        MLog.info(TAG, "onJoinChannelResponse" + " success = " + event.isSuccess());
        // Join sampling gets the result only when the network is available; otherwise all three
        // join samplings are cancelled.
        if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            StatisticService.instance().get(JoinChannelSampling.class).responseReceived(event.isSuccess(), event.getErrId());
            PerfSDK.instance().end(50036, "chn_join", event.isSuccess() ? "0" : "-1");
        } else {
            StatisticService.instance().get(JoinChannelSampling.class).cancle();
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
        }
        if (event.isSuccess() && event.getErrId() == 200) {
            onJoinTopChannelSuccess(event);
        } else {
            // The answer carries back the context bytes sent with the join, so APP_JOIN_PWD here
            // means a password join failed.
            if (event.getContext().equals(APP_JOIN_PWD)) {
                // 密码错误
                ToastUtil.showToast("密码错误，请重新输入");
            }
            // Forcing In_Channel makes sure the state check in leaveChannel passes, so the full
            // teardown runs for a failed join.
            updateChannelState(ChannelState.In_Channel);
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
            leaveChannel();
            RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelError_EventArgs(createChannelInfo(event.getRootSid(), event.getSubSid()),
                    new CoreError(CoreError.Domain.Channel, event.getErrId(), event.getReason())));
        }
        // Every answer, success or failure, is reported to the tracking service with its error id
        // as text.
        joinChannelReportForSatellite(event.getRootSid(), event.getSubSid(), String.valueOf(event.getErrId()));
    }

    private ChannelInfo createChannelInfo(long topSid, long subSid) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.topSid = topSid;
        channelInfo.subSid = subSid;
        return channelInfo;
    }

    // Subscribes to the live SDK events this processor reacts to.
    @SuppressLint("CheckResult")
    private void initRxEvent() {
        // Each subscription lives for the whole process and is never disposed. Most handlers run
        // on the main thread; the sub-channel info and online-page handlers run on io threads, and
        // the online stat handler runs on a computation thread.
        LiveRoomRxBus.getInstance().register(JoinResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull JoinResEventArgs event) {
                try {
                    // A throw inside join handling is caught here, so a bad answer cannot end this
                    // subscription.
                    onJoinChannelRes(event);
                } catch (Throwable e) {
                    MLog.error(TAG, "JoinResEventArgs error: ", e);
                }
            }
        }, RxUtils.errorConsumer("JoinResEventArgs"));

        // Answer to changeSubChannel. Result 200 adopts the pending extend info and runs the
        // switch success path. Any other result keeps the old channel, restores the template from
        // the current channel info, and posts the error with the requested ids.
        LiveRoomRxBus.getInstance().register(ChangeSubChannelEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChangeSubChannelEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull ChangeSubChannelEventArgs event) {
                MLog.info(TAG, "onChangeSubChannelResponse success = " + (event.getRes() == 200));

                changSubChanneling = false;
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

        // No answer to the join signal came in time. The joining ids are reported, the three
        // samplings end with code 1002, and the channel info for the event is built before
        // leaveChannel zeroes those ids.
        LiveRoomRxBus.getInstance().register(JoinTimeoutEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinTimeoutEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull JoinTimeoutEventArgs event) {
                MLog.info(TAG, "[onJoinChannelTimeout] onTimeout");
                joinChannelReportForSatellite(joiningTopSid, joiningSubSid, "timeOut");
                StatisticService.instance().get(JoinChannelSampling.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_join", "-1");
                StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_video", "-1");
                StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, 1002);
                PerfSDK.instance().end(50036, "chn_voice", "-1");
                ChannelInfo channelInfo = createChannelInfo(joiningTopSid, joiningSubSid);
                // Forcing In_Channel makes leaveChannel do its full teardown even if the state was
                // still Entering_Channel.
                updateChannelState(ChannelState.In_Channel);
                // 离开频道
                leaveChannel();
                // 通知请求频道信息超时
                changSubChanneling = false;
                RxBus.getDefault().post(new IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs(channelInfo, new CoreError(CoreError.Domain.Channel, 1002)));
            }
        }, RxUtils.errorConsumer("JoinTimeoutEventArgs"));

        // The server moved the user into another sub-channel of the same top channel. The top ids
        // stay, only subSid changes, and the per-channel state is rebuilt much like a join
        // success, without posting the join success event.
        LiveRoomRxBus.getInstance().register(PullPeopleEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PullPeopleEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull PullPeopleEventArgs eventArgs) {

                updateChannelState(ChannelState.In_Channel);
                changSubChanneling = false;
                removeHandlerRunnable();
                currentChannelInfo.subSid = eventArgs.getSubSid();
                // Keeps the joining ids in line with the channel the user was pulled into.
                joiningTopSid = currentChannelInfo.topSid;
                joiningSubSid = currentChannelInfo.subSid;
                changeChannelReset();
                YYStore.INSTANCE.dispatch(new YYState_ChannelDataAction(new ChannelData(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid)));
                MLog.info(TAG, "onPullToChannel subSid = %d", currentChannelInfo.subSid);
                // Media is joined with the new sub id; the SDK signal session itself was not left.
                liveKitJoinChannel(currentChannelInfo.topSid, currentChannelInfo.subSid);
                currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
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
                channelUserInfoCacheMap.clear();
                ChannelLoginPowerApi.Factory.get().reset();
                ChannelRoleApi.Factory.get().clear();
                removeHandlerRunnable();
                isFirstOnlineStat = false;
                timestamp = null;

                // -1 is written to closeReason for the pulled channel.
                currentChannelInfo.closeReason = -1;

                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onChannelTuoRenChanged_EventArgs(currentChannelInfo));
            }
        }, RxUtils.errorConsumer("PullPeopleEventArgs"));

        // Answer to the sub-channel info request, on an io thread. The old info is deep-cloned,
        // then parsed into the shared instance. The comparison and notifications run on the main
        // thread through the handler, with the clone as the old state.
        LiveRoomRxBus.getInstance().register(FetchSubChInfoEventArgs.class).observeOn(Schedulers.io()).subscribe(new Consumer<FetchSubChInfoEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull FetchSubChInfoEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "FetchSubChInfoEventArgs == null, so return");
                    return;
                }
                // Ends the info sampling begun in onJoinChannelSuccess, or cancels it when the
                // network is down.
                if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
                    StatisticService.instance().get(ChannelGetInfoSampling.class).responseReceived(true, 0);
                    PerfSDK.instance().end(50036, "chn_info");
                } else {
                    StatisticService.instance().get(ChannelGetInfoSampling.class).cancle();
                }

                final ChannelInfo oldChannelInfo = (ChannelInfo) ObjectCloneUtil.clone(currentChannelInfo);
                final ChannelInfo.ChannelMode oldChannelMode = oldChannelInfo.channelMode;
                final ChannelInfo.ChannelType oldChannelType = oldChannelInfo.channelType;
                final String oldTemplateid = oldChannelInfo.templateid;
                MLog.info(TAG, "FetchSubChInfoEventArgs start oldChannelInfo:" + oldChannelInfo);
                ChannelInfoUtils.parseChannelInfo(eventArgs.getChannelStructList(), currentChannelInfo);
                MLog.info(TAG, "FetchSubChInfoEventArgs over currentChannelInfo:" + currentChannelInfo);
                getChannelHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ChannelFreeModeStatistic.INSTANCE.startEvent(oldChannelInfo, currentChannelInfo);
                        // A mode change counts only when both the old and the new type are known.
                        // It clears the multi-mic flags and closes the mic unless the plugin core
                        // is not loaded or the logged-in user is broadcasting.
                        if (ChannelInfo.ChannelType.NULL_TYPE != oldChannelType && ChannelInfo.ChannelType.NULL_TYPE != currentChannelInfo.channelType) {
                            if (oldChannelMode != currentChannelInfo.channelMode) {
                                isMulMic = false;
                                isMulMicaccept = false;
                                if (isPluginCLoaded() && !CoreFactory.getCore(IPluginACore.class).isLoginUserMobileLive()) {
                                    closeMic();
                                }
                            }
                        }

                        boolean needNotifyChannelTypeChange = false;
                        // A type change is announced only when the new type is known, so info
                        // going back to NULL_TYPE posts no type-change event.
                        if (currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE && currentChannelInfo.channelType != oldChannelType) {
                            MLog.info(TAG, "onSubChInfo onChannelChannelTypeChange oldChannelType = " + oldChannelType + " newChannelType = " + currentChannelInfo.channelType);
                            needNotifyChannelTypeChange = true;
                        }
                        MLog.info(TAG, "onSubChInfo onChannelChannelTypeChange oldTemplateId = " + oldTemplateid + " newTemplateId = " + currentChannelInfo.templateid + " mTemplateId = " + getTemplateId());
                        // On a template change, the type-change event is sent when the new
                        // template is non-empty and differs from mTemplateId, or when old and new
                        // are both non-empty and differ. Example: old "", new "A", mTemplateId "A"
                        // posts nothing; old "A", new "B" posts. mTemplateId then takes the new
                        // value in every case.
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
                        MLog.info(TAG, "onSubChInfo onChannelChannelTypeChange needNotifyChannelTypeChange = " + needNotifyChannelTypeChange);
                        if (needNotifyChannelTypeChange) {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelTypeChange_EventArgs(currentChannelInfo, oldChannelType, currentChannelInfo.channelType));
                            mGlobalAudioProcessor.onModuleChanged();
                        }
                        // Both events carry the clone as the old state and the shared instance as
                        // the new one.
                        ChannelUpdateImInfo.INSTANCE.upDateImIfoEvent(oldChannelInfo, currentChannelInfo);
                        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelInfo_EventArgs(oldChannelInfo, currentChannelInfo));
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Its own error consumer logs the throwable with the handler name.
                MLog.error(TAG, "FetchSubChInfoEventArgs error ", throwable);
            }
        });

        // Mic queue events for the current top channel. Null wrappers or args, a plugin veto and a
        // different top channel are dropped. The event type selects the branch; the branch for
        // every type not listed refreshes the queue from the SDK, posts the queue update and
        // rebuilds the multi-mic list.
        LiveRoomRxBus.getInstance().register(MicStatusChangeEventArgsWrapper.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MicStatusChangeEventArgsWrapper>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MicStatusChangeEventArgsWrapper eventArgsWrapper) throws Exception {
                if (eventArgsWrapper == null) {
                    MLog.info(TAG, "[onUpdateMaixu] MicStatusChangeEventArgsWrapper == null, so return");
                    return;
                }

                final MicStatusChangeEventArgs eventArgs = eventArgsWrapper.getArgs();
                if (eventArgs == null) {
                    MLog.info(TAG, "[onUpdateMaixu] MicStatusChangeEventArgs == null, so return");
                    return;
                }

                if (!preCheckNeedMicStatusChanged()) {
                    MLog.info(TAG, "[onUpdateMaixu] MicStatusChangeEventArgsWrapper preCheckNoNeed return");
                    return;
                }
                MLog.info(TAG, "[onUpdateMaixu] eventArgs ChannelId:" + eventArgs.getChannelId() + " MicEvtType :" + eventArgs.getmMicEvtType());
                if (eventArgs.getChannelId() != currentChannelInfo.topSid) {
                    MLog.error(TAG, "[onUpdateMaixu] not in same channel, et.channel_id = " + eventArgs.getChannelId() + ", topSid = " + currentChannelInfo.topSid);
                } else {
                    // Kick events for the logged-in user, as the one kicked or the admin, are
                    // reposted as they are. This block does not return, so a type 6 event also
                    // reaches the queue-refresh branch below.
                    if (eventArgs.getmMicEvtType() == 6) {
                        try {
                            MicStatusKickEventArgs mic = (MicStatusKickEventArgs) eventArgs;
                            MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicKick] maixu  mic.uid = " + mic.getUid() + " admin_uid = " + mic.getAdmin());
                            if (LoginUtil.isLogined() && (mic.getUid() == LoginUtil.getUid() || mic.getAdmin() == LoginUtil.getUid())) {
                                RxBus.getDefault().post(mic);
                            }
                        } catch (Throwable e) {
                            MLog.error(TAG, e);
                        }
                    }
                    // Type 5 is cast to the forbidden args and only toggles isDisableMic; the
                    // queue is not refreshed.
                    if (eventArgs.getmMicEvtType() == 5) {    // 是否允许上麦
                        MicStatusForbiddenEventArgs forbiddenEventArgs = (MicStatusForbiddenEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicDisable] maixu disable admin " + forbiddenEventArgs.getAdmin() + " isDisable " + forbiddenEventArgs.isFobidden());
                        currentChannelInfo.isDisableMic = forbiddenEventArgs.isFobidden();
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateDisable_EventArgs(currentChannelInfo, currentChannelInfo.isDisableMic, forbiddenEventArgs.getAdmin()));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 7) {
                        // Type 7 records the granted time for the uid and restarts the top-mic
                        // countdown with it.
                        MicStatusDoubleTimeEventArgs doubleTimeEventArgs = (MicStatusDoubleTimeEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicDoubleTime] chorus invitation reply from uid=" + doubleTimeEventArgs.getUid()
                                + " time=" + doubleTimeEventArgs.getTime() + " admin_uid = " + doubleTimeEventArgs.getAdmin());
                        micUidTime.put(doubleTimeEventArgs.getUid(), IntToLongUtil.toUnsignedLong(doubleTimeEventArgs.getTime()));
                        startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(doubleTimeEventArgs.getTime()));
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo,
                                doubleTimeEventArgs.getUid(), IntToLongUtil.toUnsignedLong(doubleTimeEventArgs.getTime())));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 12) {    // 观众上麦时真正的麦控  value -> 12
                        MicStatusMuteEventArgs micMute = (MicStatusMuteEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicMute] maixu mute admin " + micMute.getUid() + " ismute " + micMute.isMute() + " time = " + micMute.getTime());
                        // While muted, the countdown is paused and the mic is closed through the
                        // admin path; when unmuted, the uid's time is recorded and the countdown
                        // restarts from the event's time.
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
                        if (currentChannelInfo.isControlMic) {
                            disposeInTopMicIntervalClockTask();
                        } else {
                            startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(micMute.getTime()));
                        }
                        return;
                    } else if (eventArgs.getmMicEvtType() == 17) {   // 多人上麦: 邀请
                        MicStatusInvitedEventArgs mic = (MicStatusInvitedEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicMutiInvite] chorus invitation from uid=" + mic.getUid());
                        BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicMutiInvite_EventArgs(currentChannelInfo, mic.getUid()));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 18) { // 多人上麦：邀请回复
                        MicStatusReplyInvitedEventArgs mic = (MicStatusReplyInvitedEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicReplyMutiInvi] chorus invitation reply from uid=" + mic.getUid() + " accept=" + mic.isAccept());
                        isMulMicaccept = mic.isAccept();
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicMutiReplyMutiInvi_EventArgs(currentChannelInfo, mic.getUid(), isMulMicaccept));
                        return;
                    } else if (eventArgs.getmMicEvtType() == 19) { //mic push to muti list
                        // Type 19 rebuilds the multi-mic list; needReset true clears the multi-mic
                        // flags when the list is empty.
                        micMultiUserList("[MIC_PUSH_TO_MUTI_MIC]", eventArgs, true);
                        return;
                    } else if (eventArgs.getmMicEvtType() == 21) { // 直播：二麦转为一麦通知
                        MicStatusTopLeaveEventArgs mic = (MicStatusTopLeaveEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave] chorus failed due to over limit first=" + mic.getFirst());
                        // 更新麦序
                        MicUserList micUserList = MicUserList.parse(1, eventArgs.getChannelId());
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave SessMicInfo] maixu SessMicInfo.uids.size = " + micUserList.getUids().size() + " micList.size() = " + micList.size() + " time =" + micUserList.getTime());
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
                        MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave updateCurrentChannelMicQueue]=> micList.size() = " + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        // The last flag is whether the top mic changed; for example, top 10 before
                        // and 11 after gives true.
                        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);
                        micMultiUserList("[ETSessMicTopMutiMicLeave]", eventArgs, false);
                        return;
                    } else if (eventArgs.getmMicEvtType() == 13) { // 麦序清空
                        // Type 13 clears every mic list and flag, stops both countdowns, closes
                        // the mic and posts the clear, queue and multi-list events, the last two
                        // with empty lists. Both top uids in the queue event are 0 when the queue
                        // was already empty.
                        MLog.info(TAG, "[onUpdateMaixu]=>[MIC_CLEAR] maixu clear");
                        long oldTopMicUid = 0L;
                        if (micList.size() > 0) {
                            oldTopMicUid = micList.get(0);
                        }
                        long newTopMicUid = 0L;
                        micList.clear();

                        micMultiList.clear();

                        micUidTime.clear();

                        isMulMic = false;
                        isMulMicaccept = false;

                        stopJoinTopMicTask();
                        stopInTopMicIntervalClockTask();
                        adminCloseMic();
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisClear_EventArgs(currentChannelInfo));
                        MLog.info(TAG, "[onUpdateMaixu]=>[MIC_CLEAR updateCurrentChannelMicQueue]=> micList.size() = " + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);

                        MLog.info(TAG, "[onUpdateMaixu]=>[MIC_CLEAR channelMicStateisMutiList] micMutiList.size = " + micMultiList.size());
                        RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisMutiList_EventArgs(currentChannelInfo, micMultiList));

                        return;
                    } else if (eventArgs.getmMicEvtType() == 26) {
                        // Type 26 args are reposted unchanged for other listeners.
                        MicStatusAdd2QueueAndChorusEventArgs args = (MicStatusAdd2QueueAndChorusEventArgs) eventArgs;
                        MLog.info(TAG, "[onUpdateMaixu]=>[MIC_ADD_2ND_QUEUE_CHORUS] maixu  admin " + args.getAdmin() +
                                " uid " + args.getUid() + " time " + args.getTime());
                        RxBus.getDefault().post(args);
                        return;
                    } else {
                        // Every other type first reloads the queue from the SDK and notes the top
                        // uid before and after, so the type-specific code below sees the new
                        // queue.
                        MicUserList micUserList = MicUserList.parse(1, eventArgs.getChannelId());
                        MLog.info(TAG, "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micUserList.getUids().size() + " micList.size() = " + micList.size() + " time =" + micUserList.getTime());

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
                        // Type 20 is logged only; the refreshed queue is still posted below.
                        if (eventArgs.getmMicEvtType() == 20) {
                            MicStatusLimitedEventArgs mic = (MicStatusLimitedEventArgs) eventArgs;
                            MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicOverMutiMicLimit] chorus failed due to over limit first = " + mic.getFirst());

                        } else if (eventArgs.getmMicEvtType() == 8) {
                            // A mic turn starts the new top's countdown unless mic control is on;
                            // with control on, no time is recorded and no turn event is posted.
                            MicStatusTurnEventArgs mic = (MicStatusTurnEventArgs) eventArgs;
                            MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicTurn] maixu mic turn uid = " + mic.getUid() + " time = " + mic.getTime());
                            if (!currentChannelInfo.isControlMic) {
                                micUidTime.put(mic.getUid(), IntToLongUtil.toUnsignedLong(mic.getTime()));
                                startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(mic.getTime()));
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo, mic.getUid(), IntToLongUtil.toUnsignedLong(mic.getTime())));
                            }
                        } else if (eventArgs.getmMicEvtType() == 9) {
                            MicStatusTimeoutEventArgs mic = (MicStatusTimeoutEventArgs) eventArgs;
                            MLog.info(TAG, "[onUpdateMaixu]=>[MIC_TIMEOUT] maixu mic Timeout uid = " + mic.getUid());
                        } else if (eventArgs.getmMicEvtType() == 4) {
                            // A sync restarts the countdown for the queue head from the list time.
                            // Outside MicQueue_Mode it posts the queue update and returns before
                            // the multi-mic list is rebuilt.
                            MLog.info(TAG, "[onUpdateMaixu]=>[MIC_SYNC] maixu micList.size = " + micList.size() + " time =" + micUserList.getTime());
                            if (micList.size() > 0 && !currentChannelInfo.isControlMic) {
                                micUidTime.put(micList.get(0), IntToLongUtil.toUnsignedLong(micUserList.getTime()));
                                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateMicTurn_EventArgs(currentChannelInfo, micList.get(0), IntToLongUtil.toUnsignedLong(micUserList.getTime())));
                                startInTopMicIntervalClockTask(IntToLongUtil.toUnsignedLong(micUserList.getTime()));
                            }
                            if (!ChannelInfo.ChannelMode.MicQueue_Mode.equals(currentChannelInfo.channelMode)) {
                                MLog.info(TAG, "[onUpdateMaixu], not mic queue mode, current mode:%s", currentChannelInfo.channelMode);
                                IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                                BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);
                                return;
                            }
                        } else if (eventArgs.getmMicEvtType() == 11) {   // 主播拉人上麦
                            try {
                                // A pull onto the mic starts the 10 s countdown only when the
                                // logged-in user is the one pulled; the event is also posted when
                                // that user is the admin who pulled.
                                MicStatusPullPeopleEventArgs mic = (MicStatusPullPeopleEventArgs) eventArgs;
                                MLog.info(TAG, "[onUpdateMaixu]=>[MIC_DRAG] maixu mic.uid = " + mic.getUid() + " LoginUserId =" + LoginUtil.getUid());
                                if (LoginUtil.isLogined() && (mic.getUid() == LoginUtil.getUid() || mic.getAdmin() == LoginUtil.getUid())) {
                                    if (mic.getUid() == LoginUtil.getUid()) {
                                        startJoinTopMicTask();
                                    }
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateDragAddMic_EventArgs(currentChannelInfo, mic.getUid(), mic.getAdmin()));
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 2) {  // 用户自己上麦
                            try {
                                MicStatusAddEventArgs mic = (MicStatusAddEventArgs) eventArgs;
                                MLog.info(TAG, "[onUpdateMaixu]=>[MIC_ADD] maixu mic.uid = " + mic.getUid());
                                if (LoginUtil.isLogined() && mic.getUid() == LoginUtil.getUid()) {
                                    startJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs(currentChannelInfo, mic.getUid()));
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 3) {  // 其他人批量上麦
                            try {
                                MicStatusBatchAddEventArgs mic = (MicStatusBatchAddEventArgs) eventArgs;
                                MLog.info(TAG, "[onUpdateMaixu]=>[MIC_ADDBATCH] maixu = mic.uid" + mic.getUids());
                                // Batch additions start the countdown only when the logged-in user
                                // is among the uids.
                                if (LoginUtil.isLogined() && mic.getUids().size() > 0 && mic.getUids().contains(LoginUtil.getUid())) {
                                    startJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs(currentChannelInfo, LoginUtil.getUid()));
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 10) {  // 用户下麦
                            try {
                                MicStatusBatchLeaveEventArgs mic = (MicStatusBatchLeaveEventArgs) eventArgs;
                                MLog.info(TAG, "[onUpdateMaixu]=>[MIC_LEAVE] maixu  mic.uid" + mic.getUids());
                                // When the logged-in user leaves the mic, the countdown stops, the
                                // leave event is posted and the mic is closed.
                                if (LoginUtil.isLogined() && mic.getUids().size() > 0 && mic.getUids().contains(LoginUtil.getUid())) {
                                    stopJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelMicStateClient_channelMicStateisLeave_EventArgs(currentChannelInfo));
                                    adminCloseMic();
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 6) {   // 管理踢麦
                            try {
                                MicStatusKickEventArgs mic = (MicStatusKickEventArgs) eventArgs;
                                MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicKick] maixu  mic.uid = " + mic.getUid() + " admin_uid = " + mic.getAdmin());
                                if (LoginUtil.isLogined() && (mic.getUid() == LoginUtil.getUid() || mic.getAdmin() == LoginUtil.getUid())) {
                                    stopJoinTopMicTask();
                                    RxBus.getDefault().post(new ChannelMicKickEvent(mic.getAdmin(), mic.getUid()));
                                    adminCloseMic();
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, e);
                            }
                        } else if (eventArgs.getmMicEvtType() == 23) { // 上麦失败
                            try {
                                MicStatusOperFailedEventArgs mic = (MicStatusOperFailedEventArgs) eventArgs;
                                MLog.info(TAG, "[onUpdateMaixu]=>[ETSessMicOperaFailed] maixu mic.res = " + mic.getRes() + " cmd = " + mic.getCmd());
                                // A failure is posted only for command 2, while logged in and not
                                // in the queue.
                                if (LoginUtil.isLogined() && !micList.contains(LoginUtil.getUid()) && (mic.getCmd() == 2)) {
                                    RxBus.getDefault().post(new IChannelMicStateClient_channelMicaddMicOperaFailed_EventArgs(currentChannelInfo, mic.getRes(), mic.getCmd()));
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, e);
                            }
                        }

                        MLog.info(TAG, "[onUpdateMaixu]=>[updateCurrentChannelMicQueue]=> micList.size() = " + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs event = new IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new UpdateCurrentChannelMicQueueForBaseMedia(event), event);
                        micMultiUserList("", eventArgs, true);
                    }
                }
            }
        }, RxUtils.errorConsumer("MicStatusChangeEventArgsWrapper"));

        // Online statistics on a computation thread. A successful stat stores the total, merges
        // the per-sub-channel counts, copies the current sub-channel's count into the channel info
        // and marks the data as changed. The first one after a join starts the 3 s poster, which
        // posts the values.
        LiveRoomRxBus.getInstance().register(OnlineStatChangeEventArgs.class).observeOn(Schedulers.computation()).subscribe(new Consumer<OnlineStatChangeEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull OnlineStatChangeEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "OnlineStatChangeEventArgs == null, so return");
                    return;
                }
                if (eventArgs.isSuccess()) {
                    onlineCountDataChange = true;
                    onTotalLineCount = eventArgs.getTotalCnt();
                    subOnlineCountMap = ChannelInfoUtils.mergeSubOnlineCountMap(subOnlineCountMap, eventArgs.getSidAndOnLineCntArray());
                    if (subOnlineCountMap != null && subOnlineCountMap.containsKey(currentChannelInfo.subSid)) {
                        currentChannelInfo.onlineCount = subOnlineCountMap.get(currentChannelInfo.subSid);
                    } else {
                        MLog.error(TAG, "[onLineStat] not currentChannelInfo Online");
                    }
                    if (!isFirstOnlineStat) {
                        MLog.info(TAG, "[onLineStat] onTotalLineCount = " + onTotalLineCount);
                        isFirstOnlineStat = true;
                        updateCurrentChannelOnlineCount();
                    }
                }
            }
        }, RxUtils.errorConsumer(TAG, "OnlineStatChangeEventArgs"));


        // Chat-control answer. For the logged-in user in the current channel it fills the power
        // info and the channel-wide text bans. For any uid in the current channel it adds or
        // removes that uid in the text-ban list. The chat-control event is posted in every case,
        // with the top and sub ids taken from the power info.
        LiveRoomRxBus.getInstance().register(QueryUserForbiddenResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<QueryUserForbiddenResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull QueryUserForbiddenResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "QueryUserForbiddenResEventArgs == null, so return");
                    return;
                }
                ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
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
                    MLog.info(TAG, "onUserChatCtrl powerInfo = " + powerInfo);
                }
                if (eventArgs.getSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid) {
                    if (forbidenTextUids != null) {
                        if (!eventArgs.isForbiddenToText() && forbidenTextUids.contains(eventArgs.getUid())) {
                            // The cast to Long makes remove(Object) remove the uid by value rather
                            // than treat it as an index.
                            getForbiddenTextUserIdList().remove((Long) eventArgs.getUid());
                        } else if (eventArgs.isForbiddenToText() && !forbidenTextUids.contains(eventArgs.getUid())) {
                            getForbiddenTextUserIdList().add((Long) eventArgs.getUid());
                        }
                    }
                }
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onRequestUserChatCtrl_EventArgs(powerInfo.topSid, powerInfo.subSid, eventArgs.getUid(), eventArgs.isForbiddenToText(), eventArgs.isForbiddenToVoice()));
            }
        }, RxUtils.errorConsumer(TAG, "QueryUserForbiddenResEventArgs"));

        // Kick notice. When the kicked uid is this user, logged in or anonymous, a top-channel
        // kick leaves and posts the kick. A sub-channel kick posts it, leaves, and rejoins the
        // same top channel at the sub id the server names. Kicks of other users with kick types 1,
        // 2 or 3 are only posted.
        LiveRoomRxBus.getInstance().register(KickOffnotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickOffnotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull KickOffnotifyEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "KickOffnotifyEventArgs == null, so return");
                    return;
                }
                if ((LoginUtil.isLogined() && LoginUtil.getUid() == eventArgs.getUid()) || (!LoginUtil.isLogined() && getAnoymousUid() == eventArgs.getUid())) {
                    MLog.info(TAG, "onETSessKickoff user uid " + eventArgs.getUid() + " topSid " + eventArgs.getTopSid() + " sid " + eventArgs.getSid() + " amdin " + eventArgs.getAdmin() + " toCh " + eventArgs.getToCh() + " reason " + eventArgs.getReason() + " et.kickType "
                            + eventArgs.getKickType() + " et.secs " + eventArgs.getSeconds());
                    SessKickoff kickoff = ChannelProcessorUtil.toSessKickoff(eventArgs);
                    if (kickoff.isTopSid) {
                        leaveChannel();
                        RxBus.getDefault().post(new IChannelLinkClient_onCurrentChannelKickoff_EventArgs(kickoff));
                    } else {
                        BaseMediaRxBusApi.INSTANCE.postEvent(new OnCurrentSubChannelKickoffEventArgs(kickoff));
                        // The top id, template and a copy of extend info are read before
                        // leaveChannel resets the channel info.
                        long topSid;
                        if (currentChannelInfo.topSid == 0) {
                            topSid = eventArgs.getTopSid();
                        } else {
                            topSid = currentChannelInfo.topSid;
                        }
                        long subSid = eventArgs.getToCh();
                        String templateId = getTemplateId();
                        HashMap<String, String> extendInfo;
                        if (getExtendInfo() != null) {
                            extendInfo = new HashMap<>(getExtendInfo());
                        } else {
                            extendInfo = new HashMap<>();
                        }
                        leaveChannel();
                        // Rejoins through the public overload, so the saved password for the
                        // target pair is used.
                        joinChannel(topSid, subSid, templateId, extendInfo);
                    }
                } else if (eventArgs.getKickType() == 3 || eventArgs.getKickType() == 1 || eventArgs.getKickType() == 2) {
                    if ((LoginUtil.isLogined() && LoginUtil.getUid() != eventArgs.getUid()) || (!LoginUtil.isLogined() && getAnoymousUid() != eventArgs.getUid())) {
                        OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toOtherUserCurrentChannelKickoffInfo(eventArgs);
                        MLog.info(TAG, "onETSessKickoff otherUserCurrentChannelKickoffInfo " + otherUserCurrentChannelKickoffInfo);
                        RxBus.getDefault().post(new IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs(otherUserCurrentChannelKickoffInfo));
                    }
                }
            }
        }, RxUtils.errorConsumer(TAG, "KickOffnotifyEventArgs"));

        // Sub-channel kicks of other users are posted; a kick of this user is ignored here.
        LiveRoomRxBus.getInstance().register(KickOffSubChannelNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickOffSubChannelNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull KickOffSubChannelNotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "KickOffSubChannelNotifyEventArgs == null, so return");
                    return;
                }
                if ((LoginUtil.isLogined() && LoginUtil.getUid() != eventArgs.getUid()) || (!LoginUtil.isLogined() && getAnoymousUid() != eventArgs.getUid())) {
                    OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toChannelKickoffInfo(eventArgs);
                    MLog.info(TAG, "onKickoffSubChannel otherUserCurrentChannelKickoffInfo " + otherUserCurrentChannelKickoffInfo);
                    RxBus.getDefault().post(new IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs(otherUserCurrentChannelKickoffInfo));

                }
            }
        }, RxUtils.errorConsumer(TAG, "KickOffSubChannelNotifyEventArgs"));


        // A page of online users on an io thread. Each struct becomes a ChannelUserInfo, with the
        // uid read as unsigned and the roles per sub-channel attached; each is cached as it goes.
        // The list is posted on the main thread. A throw stops the page, and users cached before
        // it stay.
        LiveRoomRxBus.getInstance().register(SubChannelUserStructByPosEventArgs.class).observeOn(Schedulers.io()).subscribe(new Consumer<SubChannelUserStructByPosEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SubChannelUserStructByPosEventArgs eventArgs) throws Exception {
                if (eventArgs == null || eventArgs.getChannelUserStructs() == null) {
                    MLog.info(TAG, "onUInfoPage == null, so return");
                    return;
                }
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
                            MLog.verbose(TAG, "onUInfoPage channelUserInfo = " + channelUserInfo);
                        }
                        channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);
                    }
                    getChannelHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onUpdateOnlineUidList_EventArgs(channelUserInfoList));
                        }
                    });
                } catch (Throwable e) {
                    MLog.error(TAG, e);
                }
            }
        }, RxUtils.errorConsumer(TAG, "SubChannelUserStructByPosEventArgs"));

        // Applies a user-info change only to a uid already cached, overwriting name, gender and
        // sign in place; uids not cached are ignored and posted nowhere.
        LiveRoomRxBus.getInstance().register(UserInfoChangeEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoChangeEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UserInfoChangeEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "UserInfoChangeEventArgs == null, so return");
                    return;
                }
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
        }, RxUtils.errorConsumer(TAG, "UserInfoChangeEventArgs"));

        // The forbidden list replaces the stored one. An empty answer clears it without posting an
        // event.
        LiveRoomRxBus.getInstance().register(SubChannelForbiddenListResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SubChannelForbiddenListResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SubChannelForbiddenListResEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "SubChannelForbiddenListResEventArgs == null, so return");
                    return;
                }
                if (forbidenTextUids == null) {
                    forbidenTextUids = new ArrayList<>();
                }
                forbidenTextUids.clear();
                if (eventArgs.getForbiddenTextUsers().size() > 0) {
                    forbidenTextUids.addAll(eventArgs.getForbiddenTextUsers());
                    RxBus.getDefault().post(new IChannelLinkClient_onReqForbidUsersListRsp_EventArgs(eventArgs.getSubSid(), eventArgs.getForbiddenTextUsers()));
                }
            }
        }, RxUtils.errorConsumer(TAG, "SubChannelForbiddenListResEventArgs"));

        // Answer to the bulletin request: stores the timestamp and posts it.
        LiveRoomRxBus.getInstance().register(UpdateBulletinResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdateBulletinResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UpdateBulletinResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "UpdateBulletinResEventArgs == null, so return");
                    return;
                }
                timestamp = eventArgs.getTimestamp();
                RxBus.getDefault().post(new OfficialInfoNoticeEvent(timestamp));
            }
        }, RxUtils.errorConsumer(TAG, "UpdateBulletinResEventArgs"));

        // Server push of a bulletin change; handled the same way as the answer.
        LiveRoomRxBus.getInstance().register(BulletinChangeNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BulletinChangeNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull BulletinChangeNotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "BulletinChangeNotifyEventArgs == null, so return");
                    return;
                }
                timestamp = eventArgs.getTimestamp();
                // 通知官方公告有更新
                RxBus.getDefault().post(new OfficialInfoNoticeEvent(timestamp));
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "ETSvcBulliteUpdateBrocast timestamp " + timestamp);
                }
            }
        }, RxUtils.errorConsumer(TAG, "BulletinChangeNotifyEventArgs"));

        // A forbid change. Type 1 in the current channel updates the text-ban list. The event is
        // posted for any channel. When the target is the logged-in user in the current channel,
        // type 0 updates the voice ban and type 1 the text ban in the power info, each with its
        // own event.
        LiveRoomRxBus.getInstance().register(ForbitUserEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ForbitUserEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull ForbitUserEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "ForbitUserEventArgs == null, so return");
                    return;
                }
                if (eventArgs.getType() == 1 && eventArgs.getTopSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid
                        && getForbiddenTextUserIdList() != null) {
                    if (!eventArgs.isForbidden() && getForbiddenTextUserIdList().contains(eventArgs.getUid())) {
                        getForbiddenTextUserIdList().remove((Long) eventArgs.getUid());
                    } else if (eventArgs.isForbidden() && !getForbiddenTextUserIdList().contains(eventArgs.getUid())) {
                        getForbiddenTextUserIdList().add((Long) eventArgs.getUid());
                    }
                }
                RxBus.getDefault().post(new IChannelLinkClient_onForbiddenUserText_EventArgs(eventArgs.getTopSid(), eventArgs.getSubSid(), eventArgs.getUid(), eventArgs.isForbidden(), eventArgs.getType(), eventArgs.getAdmin()));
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
                    MLog.info(TAG, "onDisableVoiceText mTopSid = " + eventArgs.getTopSid() + " mSubSid = " + eventArgs.getSubSid() + " mUid = " + eventArgs.getUid() + " mAdmin =" + eventArgs.getAdmin() + "  powerInfo.disableVoice = " + powerInfo.disableVoice + " currentChannelLoginUserPowerInfo.disableText = " + powerInfo.disableText);
                }
            }
        }, RxUtils.errorConsumer(TAG, "ForbitUserEventArgs"));

        // Answer to queryUserStruct. Each user is cached and checked against the admin roles. The
        // role-change event is posted once per answer, if any user changed; the user list is
        // posted after it. An empty answer posts nothing.
        LiveRoomRxBus.getInstance().register(QueryUserStructEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<QueryUserStructEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull QueryUserStructEventArgs eventArgs) throws Exception {
                if (eventArgs == null || eventArgs.getChannelUserStructs() == null) {
                    MLog.info(TAG, "onUInfo == null, so return");
                    return;
                }
                MLog.info(TAG, "onUInfo uinfos.size = " + eventArgs.getChannelUserStructs().size());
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

                        if (ChannelRoleApi.Factory.get().changeRoleUserInfo(channelUserInfo)) {
                            isNotify = true;
                        }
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
        }, RxUtils.errorConsumer(TAG, "QueryUserStructEventArgs"));

        // Online user push; a conversion failure is logged and nothing is posted.
        LiveRoomRxBus.getInstance().register(OnlineUserChangeNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OnlineUserChangeNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull OnlineUserChangeNotifyEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "OnlineUserChangeNotifyEventArgs == null, so return");
                    return;
                }
                try {
                    PushOnlineUser pushOnlineUser = ChannelProcessorUtil.toPushOnlineUser(eventArgs);
                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onPushOnlineUserList_EventArgs(pushOnlineUser));
                } catch (Throwable e) {
                    MLog.error(TAG, e);
                }
            }
        }, RxUtils.errorConsumer(TAG, "OnlineUserChangeNotifyEventArgs"));

        // A private chat message is converted and posted without any channel check.
        LiveRoomRxBus.getInstance().register(PrivateChatTextEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PrivateChatTextEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull PrivateChatTextEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "PrivateChatTextEventArgs == null, so return");
                    return;
                }
                MLog.info(TAG, "onOneChat et = " + eventArgs + " mContext = " + eventArgs.getContext() + " channelState = " + getChannelState());
                OneChatText chatText = ChannelProcessorUtil.toOneChatText(eventArgs);
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelOneChat_EventArgs(chatText));
            }
        }, RxUtils.errorConsumer(TAG, "PrivateChatTextEventArgs"));

        // The chat auth answer is posted as it arrived.
        LiveRoomRxBus.getInstance().register(PrivateChatResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PrivateChatResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull PrivateChatResEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "PrivateChatResEventArgs == null, so return");
                    return;
                }
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelChatAuth_EventArgs(eventArgs));
            }
        }, RxUtils.errorConsumer(TAG, "PrivateChatResEventArgs"));

        // Only the fact that an auth unicast arrived is posted; none of its fields are.
        LiveRoomRxBus.getInstance().register(CommonAuthUnicastEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonAuthUnicastEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CommonAuthUnicastEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "CommonAuthUnicastEventArgs == null, so return");
                    return;
                }
                RxBus.getDefault().post(new IChannelLinkClient_onCommonAuthUnicast_EventArgs());
            }
        }, RxUtils.errorConsumer(TAG, "CommonAuthUnicastEventArgs"));

        // For the logged-in uid only, permission 33 sets isFreeVoice in the power info; without it
        // the mic is closed through the admin path. The permission event is posted either way.
        LiveRoomRxBus.getInstance().register(UserPermissionsResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserPermissionsResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UserPermissionsResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "UserPermissionsResEventArgs == null, so return");
                    return;
                }
                if (eventArgs.getUid() == LoginUtil.getUid()) {
                    boolean speak = eventArgs.hasPermission(33);
                    ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
                    powerInfo.isFreeVoice = speak;
                    ChannelLoginPowerApi.Factory.get().updateChannelLoginUserPowerInfo(powerInfo);
                    MLog.info(TAG, "onGetUserPermRes free speak=" + speak);
                    if (!speak) {
                        adminCloseMic();
                    }
                    RxBus.getDefault().post(new IChannelLinkClient_onGetUserPermRes_EventArgs(powerInfo));
                }
            }
        }, RxUtils.errorConsumer(TAG, "UserPermissionsResEventArgs"));

        // Same handling as the permission answer above, for a pushed permission update.
        LiveRoomRxBus.getInstance().register(SessUpdateUserPermEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SessUpdateUserPermEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SessUpdateUserPermEventArgs eventArgs) throws Exception {
                if (eventArgs == null) {
                    MLog.info(TAG, "SessUpdateUserPermEventArgs == null, so return");
                    return;
                }
                if (eventArgs.getUid() == LoginUtil.getUid()) {
                    boolean speak = eventArgs.hasPermission(33);
                    ChannelLoginUserPowerInfo powerInfo = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
                    powerInfo.isFreeVoice = speak;
                    ChannelLoginPowerApi.Factory.get().updateChannelLoginUserPowerInfo(powerInfo);
                    MLog.info(TAG, "onUpdateUserPerm free speak=" + speak);
                    if (!speak) {
                        adminCloseMic();
                    }
                    RxBus.getDefault().post(new IChannelLinkClient_onGetUserPermRes_EventArgs(powerInfo));
                }
            }
        }, RxUtils.errorConsumer(TAG, "SessUpdateUserPermEventArgs"));
    }


    /**
     * 解析多人麦序列表，更新多人上麦状态并通知
     */
    private void micMultiUserList(String method, MicStatusChangeEventArgs args, boolean needReset) {
        // Rebuilds micMultiList from the SDK's multi-mic list, adding the queue head when that
        // list is not empty. The user is in multi-mic only if listed; otherwise the flags are
        // cleared and the mic closed. An empty list resets and closes only when needReset is true.
        // The full list event is posted in every case. Example: queue [7,8] and multi list [9]
        // give {7, 9}.
        MicUserList micUserList = MicUserList.parse(2, args.getChannelId());
        List<Long> list = micUserList.getUids();

        MLog.info(TAG, "[onUpdateMaixu]=> " + method + " [SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + list.size());
        micMultiList.clear();

        // 设置当前此次多人上麦麦上用户列表到变量里,方便其他地方查看多人上麦,以及多人上麦用户列表.
        if (list.size() > 0) {
            // 将麦序中的第一个用户也放入多人上麦用户列表
            if (micList.size() > 0) {
                micMultiList.put(micList.get(0), micList.get(0));
            }
            for (Long item : list) {
                micMultiList.put(item, item);
            }

            //是否处于多人上麦要重新判断一次
            if (list.contains(LoginUtil.getUid())) {
                isMulMic = true;
            } else {
                isMulMic = false;
                isMulMicaccept = false;
                adminCloseMic();
            }

            RxBus.getDefault().post(
                new IChannelMicStateClient_channelMicStateisMuti_EventArgs(currentChannelInfo, LoginUtil.getUid(), isMulMic));

        } else if (needReset) {
            // 仅在需要重置的时候才置为false
            isMulMic = false;
            isMulMicaccept = false;
            adminCloseMic();
            RxBus.getDefault().post(
                new IChannelMicStateClient_channelMicStateisMuti_EventArgs(currentChannelInfo, LoginUtil.getUid(), isMulMic));
        }
        MLog.info(TAG,
            "[onUpdateMaixu]=>" + method + " [channelMicStateisMutiList] micMutiList.size = " + micMultiList.size());

        RxBus.getDefault().post(
            new IChannelMicStateClient_channelMicStateisMutiList_EventArgs(currentChannelInfo, micMultiList));
    }

    /**
     * 当前是否需要处理麦位状态变化。
     * 插件C未加载时总是需要处理，否则由插件A决定
     */
    private boolean preCheckNeedMicStatusChanged() {
        // Mic events are handled whenever the plugin core is missing; otherwise the plugin core's
        // check decides.
        if (!isPluginCLoaded() || CoreFactory.getCore(IPluginACore.class).preCheckNeedMicStatusChanged()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uid 0 is never in the order.
     */
    public boolean isUserInMicOrder(long uid) {
        if (uid == 0) {
            return false;
        } else if (getCurrentMicQueue() != null && getCurrentMicQueue().size() > 0 && getCurrentMicQueue().contains(uid)) {
            return true;
        }
        return false;
    }

    /**
     * sync = true runs the leave on the posting thread; a leave request with no channel is
     * ignored.
     */
    @BusEvent(sync = true)
    public void onIActiveRequestLeaveChannel_EventArgs(IActiveRequestLeaveChannel_EventArgs args) {
        MLog.info(TAG, "onIActiveRequestLeaveChannel_EventArgs");
        if (getChannelState() != ChannelState.No_Channel) {
            leaveChannel();
        }
    }

    /**
     * Reads the top id at the time of the event and requests the mic list for it.
     */
    @BusEvent(sync = true)
    public void onAddTopMicEvent(IChannelLinkClient_onAddTopMic_EventArgs args) {
        long topSid = getCurrentChannelInfo().topSid;
        MLog.info(TAG, "IChannelLinkClient_onAddToTopMic_EventArgs, topSid = " + topSid);

        requestMicList(topSid);
    }

    /**
     * Requests the mic list now and again at 1.5 s and 3 s, only while In_Channel. A new call
     * disposes the retries of the previous one. The retries keep the captured topSid even if the
     * channel changes.
     */
    @SuppressLint("CheckResult")
    private void requestMicList(final long topSid) {
        if (getChannelState() == ChannelState.In_Channel) {
            LiveProtocol.Factory.get().requestMicList(topSid);
            // 请求麦列表后再定时重试两次
            RxUtils.dispose(requestMicListDisposable);
            requestMicListDisposable = Flowable.interval(1500L, TimeUnit.MILLISECONDS)
                .take(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        MLog.info(TAG, "requestMicList retry requestMicList, aLong = " + along);
                        LiveProtocol.Factory.get().requestMicList(topSid);
                    }
                }, RxUtils.errorConsumer(TAG));
        }
    }

    /**
     * Disposes only a live disposable; a null or disposed one is ignored.
     */
    private void releaseDisposable(Disposable disposable) {
        MLog.info(TAG, "releaseDisposable");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Safe when no timer was started or it has already ended.
     */
    private void stopRequestChannelsessUserChatCtrlReqRunnable() {
        if(mUserChatCtrlReqDisposable != null && !mUserChatCtrlReqDisposable.isDisposed()){
            MLog.info(TAG, "stopRequestChannelsessUserChatCtrlReqRunnable mUserChatCtrlReqDisposable");
            mUserChatCtrlReqDisposable.dispose();
        }
    }

    /**
     * Stops every timer this processor runs apart from the join-related ones; used on pull and
     * leave.
     */
    private void removeHandlerRunnable(){
        stopInTopMicIntervalClockTask();
        stopJoinTopMicTask();
        stopUpdateCurrentChannelOnlineCount();
        stopRequestChannelInfo();
        stopRequestChannelsessUserChatCtrlReqRunnable();
    }

    /**
     * Recreates the list if it is null; returns the live list that the multi-channel processor
     * changes.
     */
    @Override
    public List<Long> getSubscribedMutiChannelSSidList() {
        if (mSubscrbedSsidList == null) {
            mSubscrbedSsidList = new ArrayList<>();
        }
        return mSubscrbedSsidList;
    }

    /**
     * While In_Channel, a cached list is posted at once. With no cache, a zero top id posts error
     * 1001, and any other id asks for the sub-channel list. Outside a channel, error 1003 is
     * posted only when the top id is 0; otherwise nothing is posted.
     */
    public void requestChannelInfoList() {
        if (getChannelState() == ChannelState.In_Channel) {
            MLog.info(TAG,
                "requestChannelInfoList topSid:" + currentChannelInfo.topSid + " channelInfoList = " + getChannelInfoList().size());
            if (FP.size(getChannelInfoList()) > 0) {
                RxBus.getDefault().post(
                    new IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(getChannelInfoList(), null));
            } else {
                if (currentChannelInfo.topSid == 0) {
                    RxBus.getDefault().post(
                        new IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(null,
                            new CoreError(CoreError.Domain.Channel, 1001)));
                } else {
                    SubChannelReqHelper.INSTANCE.requestSubList(currentChannelInfo.topSid);
                }
            }
        } else {
            MLog.info(TAG,
                "requestChannelInfoList NO In_Channel topSid:" + currentChannelInfo.topSid + " channelInfoList = " + getChannelInfoList().size());
            if (currentChannelInfo.topSid == 0) {
                RxBus.getDefault().post(
                    new IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(null,
                        new CoreError(CoreError.Domain.Channel, 1003)));
            }
        }
    }

    /**
     * 0 when the login core is not available.
     */
    private long getAnoymousUid() {
        if(CoreFactory.getCore(ILoginCore.class)!=null) {
            return CoreFactory.getCore(ILoginCore.class).getAnoymousUid();
        }
        return 0L;
    }

    /**
     * 打开麦克风
     */
    public void openMic(boolean highQuality) {
        // The mic calls below only delegate to the helper; this processor keeps no mic state of
        // its own.
        mChannelMicStateHelper.openMic(highQuality);
    }

    public void openMic() {
        openMic(false);
    }

    /**
     * 打开麦克风到群组
     */
    public void openMicToGroup() {
        mChannelMicStateHelper.openMicToGroup();
    }

    /**
     * 打开麦克风到群组，可指定是否仅音频频道
     */
    public void openMicToGroup(boolean onlyAudioChannel) {
        mChannelMicStateHelper.openMicToGroup(onlyAudioChannel);
    }

    /**
     * 关闭麦克风
     */
    public void closeMic() {
        mChannelMicStateHelper.closeMic();
    }

    /**
     * 关闭群组麦克风
     */
    public void closeMicToGroup() {
        mChannelMicStateHelper.closeMicToGroup();
    }

    /**
     * 获取麦克风开关信息
     */
    public boolean isOpenMic() {
        return mChannelMicStateHelper.isOpenMic();
    }

    /**
     * 请求修改麦序静音状态
     */
    public void sessMicMuteReq(boolean mulMic) {
        // Sent only for a logged-in user; the result comes back as a mic status event of type 12.
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info(TAG, "sessMicMuteReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicMute(getCurrentChannelInfo().topSid, mulMic);

        } else {
            MLog.info(TAG, "sessMicMuteReq userId is on login");
        }
    }

    /**
     * Leaves the mic queue of the current top channel; logged-in users only.
     */
    public void sessMicLeaveReq() {
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info(TAG, "sessMicLeaveReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUser(getCurrentChannelInfo().topSid, false);
        } else {
            MLog.info(TAG, "sessMicLeaveReq userId is on login");
        }
    }

    /**
     * Joins the mic queue of the current top channel; logged-in users only.
     */
    public void sessMicJoinReq() {
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info(TAG, "sessMicJoinReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUser(getCurrentChannelInfo().topSid, true);
        } else {
            MLog.info(TAG, "sessMicJoinReq userId is on login");
        }
    }

    /**
     * Admin removal of uid from the queue; the flag false means remove, while sessMicTuorenReq
     * sends true to add.
     */
    public void sessMicKickOffReq(long uid) {
        if (LoginUtil.isLogined()) {
            MLog.info(TAG, "sessMicKickOffReq userId = " + uid + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUserByAdmin(uid, getCurrentChannelInfo().topSid, false);
        } else {
            MLog.info(TAG, "sessMicKickOffReq userId is on login");
        }
    }

    /**
     * 管理员将用户加入麦序
     */
    public void sessMicTuorenReq(long uid) {
        // Admin addition of uid to the queue; logged-in users only.
        if (LoginUtil.isLogined()) {
            MLog.info(TAG, "sessMicTuorenReq userId = " + uid + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUserByAdmin(uid, getCurrentChannelInfo().topSid, true);
        } else {
            MLog.info(TAG, "sessMicTuorenReq userId is on login");
        }
    }

    /**
     * Reply to a chorus invite: okReq true accepts it and false declines it. Sent even when logged
     * out.
     */
    public void sessInviteChorusMicReq(long micUid, boolean okReq) {
        MLog.info(TAG, "sessInviteChorusMicReq micUid = " + micUid + " isOK = " + okReq);
        LiveProtocol.Factory.get().processMicInvited(micUid, getCurrentChannelInfo().topSid, okReq);
    }

    /**
     * 设置麦序是否禁用
     */
    public void sessMicDisableReq(boolean isDisable) {
        // Enables or disables the queue; the answer is a mic status event of type 5, which updates
        // isDisableMic.
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info(TAG, "sessMicDisableReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicStatus(getCurrentChannelInfo().topSid, isDisable);
        } else {
            MLog.info(TAG, "sessMicDisableReq userId is on login");
        }
    }

    // 询问被禁言的人员列表
    public void getSubChannelDisableInfo(long sid, long subSid) {
        // The answer arrives as SubChannelForbiddenListResEventArgs, which replaces the text-ban
        // list.
        LiveProtocol.Factory.get().reqSubChannelForbiddenList(sid, subSid);
    }

    /**
     * 发送禁言命令
     */
    public void forbidUserComment(long sid, long subSid, boolean disable, long beOperated, byte[] reason) {
        // A null reason is logged as "NULL" and still passed on as null.
        MLog.info(TAG, "forbidUserComment sid = " + sid + " subSid = " + subSid + " disable = " + disable + " beOperated = " + beOperated + " reason = " + (reason == null ? "NULL" : new String(reason)));
        LiveProtocol.Factory.get().forbitUser(beOperated, sid, subSid, disable, reason);
    }

    /**
     * action is passed to the SDK unchanged.
     */
    public void forbidSubChannelText(long sid, long subSid, int action){
        MLog.info(TAG, "forbidSubChannelText topSid = " + sid + " subSid = " + subSid + " banType = " + action);
        LiveProtocol.Factory.get().reqForbitText(sid, subSid, action);
    }

    /**
     * Plain setter; leaveChannel resets it to false.
     */
    @Override
    public void updateUseNonMixVideo(boolean useNonMixVideo) {
        MLog.info(TAG, "updateUseNonMixVideo from %b to %b", mUseNonMixVideo, useNonMixVideo);
        mUseNonMixVideo = useNonMixVideo;
    }

    /**
     * True when set through updateUseNonMixVideo or when the current template is an anchor
     * template.
     */
    public boolean shouldUseNonMixVideo() {
        boolean result = mUseNonMixVideo || TemplateRoleManager.getInstance().isAnchorTemplate();
        MLog.info(TAG, "shouldUseNonMixVideo called: result %b", result);
        return result;
    }

    /**
     * Sends a join-result tracking event with sid, ssid and resCode; resCode is the error id as
     * text, or "timeOut" from the timeout handler.
     */
    private void joinChannelReportForSatellite(long sid, long ssid, String resCode) {
        TrackEvent event = new TrackEvent(51);
        event.setEventid("JoinChannelResNotification");
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(sid));
        map.put("ssid", String.valueOf(ssid));
        map.put("resCode", resCode);
        Satellite.INSTANCE.trackEvent(event, map);
    }

    /**
     * Passes the template to the role changer and the mic helper. The template role manager is
     * updated only when the mobile live core is missing or the user is not broadcasting a mobile
     * live.
     */
    private void updateTemplateId() {
        MLog.info(TAG, "updateTemplateId:%s", mTemplateId);
        mRoleChanger.updateTemplateId(mTemplateId);
        mChannelMicStateHelper.updateTemplateId(mTemplateId);
        IMobileLiveCore mobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        // 个人直播间模版单独处理
        if (mobileLiveCore == null || !mobileLiveCore.isLoginUserMobileLive()) {
            TemplateRoleManager.getInstance().updateTemplateId(mTemplateId);
        }
    }

    /**
     * 子频道信息变更处理
     */
    public void onSubChannelInfoChange(SubChInfoChangeEventArgs busEventArgs) {
        // Server push of the channel tree, run on the calling thread. While In_Channel it rebuilds
        // and sorts channelInfoList, and while the type is NULL_TYPE it also replaces
        // currentChannelInfo from the list and posts old and new. The list is then posted on the
        // main thread; outside In_Channel the push is ignored.
        MLog.info(TAG, "onSubChannelInfoChange");
        if (busEventArgs == null) {
            MLog.info(TAG, "SubChInfoChangeEventArgs == null, so return");
            return;
        }
        MLog.info(TAG, "onSubChannelInfoChange  channelState = " + getChannelState());
        if (getChannelState() == ChannelState.In_Channel) {
            channelInfoList.clear();
            // 将服务器推送的频道结构转换为本地频道信息
            ChannelInfoUtils.editTopChInfo(busEventArgs.getChannelStructList(), currentChannelInfo, channelInfoList);
            ChannelInfoUtils.eachSortChInfo(channelInfoList);
            if (currentChannelInfo == null
                    || currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                //深度拷贝老数据，
                final ChannelInfo oldChannelInfo = (ChannelInfo) ObjectCloneUtil.clone(currentChannelInfo);
                // The field may point to a new instance from here on; objects that kept the old
                // reference no longer see updates.
                currentChannelInfo = ChannelInfoUtils.editThisChInfo(currentChannelInfo, channelInfoList);
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //通知老数据和新数据
                        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelInfo_EventArgs(oldChannelInfo, currentChannelInfo));
                    }
                });

            }
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Posts the live list, so a later push that clears and refills it changes what
                    // slower listeners read.
                    RxBus.getDefault().post(new IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(channelInfoList, null));
                }
            });
        }
    }
}
