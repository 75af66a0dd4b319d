package com.duowan.mobile.basemedia.channel;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.channel.config.Temp;
import com.duowan.mobile.basemedia.api.channel.reqaction.ConnectMultiChannelMessageAction;
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.IAudienceVideoProcessStat;
import com.duowan.mobile.basemedia.channel.account.ChannelLinkAccountChangedManager;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor;
import com.duowan.mobile.basemedia.channel.kickoff.ChannelLinkUserKickOffManager;
import com.duowan.mobile.basemedia.channel.multikick.ChannelLinkMultiKickOffCaseManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelLinkPrepareManager;
import com.duowan.mobile.basemedia.channel.role.RoleChanger;
import com.duowan.mobile.basemedia.flowmanagement.statistics.AudienceStatistics;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYState;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_YoungModuleAction;
import com.yy.mobile.concrrent.ConcurrentLongSparseArray;
import com.yy.mobile.model.Processor;
import com.yy.mobile.model.StateAction;
import com.yy.mobile.model.StateChangedEventArgs;
import com.yy.mobile.model.StateChangedListener2;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs;
import com.yy.mobile.sdkwrapper.servicespi.ServiceProtocol;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.basechannel.SessMultiKick;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ChannelUserInfo;
import com.yymobile.core.media.IMediaCoreForAudience;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Enum singleton: the constructor runs once, on first access to INSTANCE, and does all the wiring,
 * so nothing here is undone or re-run later.
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    private EventBinder mEventBinder;
    private static final String TAG = "ChannelProcessor";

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
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new ConcurrentLongSparseArray<>();

    private LongSparseArray<Long> micMultiList;
    private LongSparseArray<Long> micUidTime;
    private List<Long> micList;

    private boolean isMulMic, isMulMicaccept;
    private long inTopMicInterval;
    private long inTopMicIntervalTotalTime;
    private long currinTopMicIntervalTotalTimeStartTime;
    private int joinTopMicInterval = 0;
    private int onTotalLineCount;
    private boolean isFirstOnlineStat;
    private int[] svcTypes;
    private IMediaCoreForAudience mIMediaCoreForAudience;
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private List<Long> mSubscrbedSsidList = new ArrayList<>();
    private ChannelMicStateHelper mChannelMicStateHelper;
    private boolean mUseNonMixVideo = false;

    private Disposable mDelayJoinSignalDisposable;

    private Disposable mPrivacyJoinDisposable;
    private GlobalAudioProcessor mGlobalAudioProcessor;

    //添加角色管理类
    private RoleChanger mRoleChanger;

    public static final String APP_JOIN_PWD = "app_join_pwd";
    public static final String APP_JOIN = "app_join";

    private static final int TIME_INTERVAL = 200;
    private static final int GROUP_SIZE_FOR_REQUEST = 60;

    ChannelProcessor(){
        currentChannelInfo = new ChannelInfo();
        configSvc();
        ChannelLinkAccountChangedManager.init();
        ChannelLinkUserKickOffManager.init();
        ChannelLinkPrepareManager.init();
        ChannelLinkMultiKickOffCaseManager.init();
        AudienceStatistics.getInstance().init();
        updateChannelState(ChannelState.No_Channel);
        channelInfoList = new ArrayList<>();
        micList = new ArrayList<>();
        micMultiList = new LongSparseArray<>();
        micUidTime = new LongSparseArray<>();
        onTotalLineCount = 0;
        LiveProtocol.Factory.get().initialize();
        LiveProtocol.Factory.get().initEventHandler(LiveRoomRxBus.getInstance());
        initRxEvent();
        registerProcessor();
        mChannelMicStateHelper = new ChannelMicStateHelper();
        AudioSubscribeHelper.getInstance().init();
        onEventBind();
        ((IAudienceVideoProcessStat)CoreFactory.getCore(IAudienceVideoProcessStat.class)).init();
        registerYoungModuleAction();

        mGlobalAudioProcessor = new GlobalAudioProcessor();
        //初始化roleChanger
        mRoleChanger = new RoleChanger(this);
        MLog.info(TAG, "ChannelProcessor created");
    }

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
                // Entering young module only forces a leave when a channel is actually joined or
                // joining.
                if(YYStore.INSTANCE.getState().isYoungModule() && getChannelState() != ChannelState.No_Channel){
                    leaveChannel();
                }
            }
        });
    }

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
                // The same appid array is used for subscribe and unsubscribe so both calls target
                // the same service.
                int[] appids = new int[]{31};
                if(action.isOpen()){
                    // Opening with no ids is rejected and leaves the stored subscriptions
                    // untouched.
                    if(FP.empty(ssidList)) {
                        MLog.error(TAG, "openMultiChannelMessage uidList is empty");
                        return null;
                    }
                    mSubscrbedSsidList = ssidList;
                    MLog.info(TAG, "openMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                    ServiceProtocol.Factory.get().subscribeMultiChannelMessage(appids, ssidList);
                } else {
                    // Closing when nothing is stored is a no-op, whatever ssidList holds.
                    if(FP.empty(mSubscrbedSsidList)) {
                        MLog.error(TAG, "closeMultiChannelMessage uidList is empty");
                        return null;
                    }
                    // An empty or null ssidList on close means: unsubscribe every stored id, then
                    // forget them all.
                    if(FP.empty(ssidList)){
                        MLog.info(TAG, "all closeMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                        ServiceProtocol.Factory.get().unSubscribeMultiChannelMessageInChannel(appids, mSubscrbedSsidList); // 取消订阅全部
                        mSubscrbedSsidList.clear();
                    } else {
                        List<Long> unsubsribeList = new ArrayList<>();
                        // Only ids that are currently subscribed are removed and sent on; unknown
                        // ids are skipped.
                        for (Long ssid : ssidList) {
                            if (mSubscrbedSsidList.contains(ssid)) {
                                // ssid is a Long, so remove(Object) is chosen; unboxing it would
                                // call remove(int) and drop the element at that index instead.
                                mSubscrbedSsidList.remove(ssid);
                                unsubsribeList.add(ssid);
                                MLog.info(TAG, "closeMultiChannelMessage %d", ssid);
                            }
                        }
                        // This list can be empty when none of the given ids were subscribed; the
                        // call is still made.
                        ServiceProtocol.Factory.get().unSubscribeMultiChannelMessageInChannel(appids, unsubsribeList);
                    }
                }
                return null;
            }
        });
    }

    private Disposable mUpdateCurrentChannelOnlineCountDisposable;
    private boolean onlineCountDataChange;
    private void updateCurrentChannelOnlineCount() {
        // Stop any running timer first so at most one polling subscription exists at a time.
        stopUpdateCurrentChannelOnlineCount();
        MLog.info(TAG, "updateCurrentChannelOnlineCount currentChannelInfo.channelState = " + getChannelState());
        // First tick after 50 ms, then every 3000 ms; updates are posted on the main thread.
        mUpdateCurrentChannelOnlineCountDisposable = Flowable.interval(50, 3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (getChannelState() == ChannelState.In_Channel) {
                    // The flag coalesces changes, so at most one event is posted per 3 s tick, and
                    // none when nothing changed.
                    if (onlineCountDataChange) {
                        onlineCountDataChange = false;
                        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs(onTotalLineCount, subOnlineCountMap));
                    }
                } else {
                    stopUpdateCurrentChannelOnlineCount();
                    ChannelProcessor.this.isFirstOnlineStat = false;
                }
            }
        }, RxUtils.errorConsumer(TAG));
    }

    private void stopUpdateCurrentChannelOnlineCount() {
        // The guard lets this be called repeatedly, or before any timer was started.
        if (mUpdateCurrentChannelOnlineCountDisposable != null && !mUpdateCurrentChannelOnlineCountDisposable.isDisposed()) {
            MLog.info(TAG, "stopUpdateCurrentChannelOnlineCount");
            mUpdateCurrentChannelOnlineCountDisposable.dispose();
        }
    }

    public void onEventBind() {
        // The binder is created once and reused on every rebind.
        if (mEventBinder == null) {
            mEventBinder = new ChannelProcessor$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    public void onEventUnBind() {
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    public boolean isPluginCLoaded() {
        return PluginEntLiveUtil.getPluginACore() != null;
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        // Never returns null; the fallback instance is not stored, so changes made to it are lost.
        if (currentChannelInfo != null) {
            return currentChannelInfo;
        }
        MLog.info(TAG, "getCurrentChannelInfo called， create new ChannelInfo");
        return new ChannelInfo();
    }

    @Override
    public ChannelState getChannelState() {
        YYState state = YYStore.INSTANCE.getState();
        // A missing store state is treated as not being in a channel.
        if(state != null){
            return state.getChannelState();
        }
        return ChannelState.No_Channel;
    }

    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    @Override
    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        MLog.info(TAG, "update template id "+templateId);
        // The template id is only taken when the current channel info has none; otherwise the call
        // is only logged.
        if (TextUtils.isEmpty(currentChannelInfo.templateid)) {
            MLog.info(TAG, "setTemplateId templateId " + templateId);
            mTemplateId = templateId;
            updateTemplateId();
        }
    }

    @Override
    public void joinChannel(long topSid, long subSid, String templateId, HashMap<String, String> extendInfo) {
        joinChannel(topSid, subSid, "", templateId, extendInfo);
    }

    public void joinChannel(long topSid, long subSid, String passwd, String templateId, HashMap<String, String> extendInfo) {
        // An empty password falls back to the one saved for this topSid/subSid pair; a non-empty
        // one is saved for later joins.
        if (FP.empty(passwd)) {
            passwd = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, passwd);
        }
        // Join props keys: 0 password, 1 multi-kick context, 2 multi-kick flag "1", 3 appKey, 4
        // appToken.
        SparseArray<byte[]> props = new SparseArray<>();
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        props.put(0, passwd.getBytes());
        joinChannel(topSid, subSid, props, templateId, extendInfo);
    }

    public void joinChannel(long topSid, long subSid, boolean multiKick, byte[] appKey, byte[] appToken, String templateId, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> props = new SparseArray<>();
        if (multiKick) {
            props.put(2, "1".getBytes());
        }
        // A null appKey or appToken leaves its key out of props instead of storing null.
        if (appKey != null) {
            props.put(3, appKey);
        }
        if (appToken != null) {
            props.put(4, appToken);
        }
        joinChannel(topSid, subSid, props, templateId, extendInfo);
    }

    public void joinChannelByKickMulti(long topSid, long subSid, SessMultiKick multiKick, String templateId, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> props = new SparseArray<>();
        // A kick rejoin always sets the multi-kick flag along with the kick context.
        props.put(1, multiKick.mKickContext);
        props.put(2, "1".getBytes());
        MLog.info(TAG, "[joinChannelByKickMulti] topSid: " + topSid + " subSid: " + subSid);
        joinChannel(topSid, subSid, props, templateId, extendInfo);
    }

    @Override
    public HashMap<String, String> getExtendInfo() {
        if (getChannelState() == ChannelState.No_Channel) {
            MLog.info(TAG, "getExtendInfo is channelState is no in channel");
            // When no extend info is set, a fresh empty map is returned; it is not stored, so
            // writes into it are lost.
            return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
        }
        return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
    }

    @Override
    public String getReComeType() {
        // "0" is returned when the key is missing or its value is null or empty.
        String reComeType = "0";
        if (mExtendInfo != null && mExtendInfo.containsKey("recommed")) {
            reComeType = mExtendInfo.get("recommed");
        }
        return TextUtils.isEmpty(reComeType) ? "0" : reComeType;
    }

    @Override
    public String getReToken() {
        String reToken = "0";
        // The token is only read while a channel is joined or joining; otherwise "0".
        if (getChannelState() != ChannelState.No_Channel) {
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                reToken = mExtendInfo.get("token");
            }
        }
        return TextUtils.isEmpty(reToken) ? "0" : reToken;
    }

    public long getChannelOwUid() {
        // The owner from the channel info wins over the one set through setChannelSitOwner; 0 when
        // neither is positive.
        if (currentChannelInfo.sitOwner > 0) {
            return currentChannelInfo.sitOwner;
        } else if (channelSitOwner > 0) {
            return channelSitOwner;
        }
        return 0;
    }

    public AdminInfo getChannelAdminRoles(long uid) {
        return ChannelRoleApi.Factory.get().getChannelAdminRoles(uid);
    }

    public void setChannelSitOwner(long uid) {
        channelSitOwner = uid;
    }

    @Override
    public long getJoiningTopSid() {
        return joiningTopSid;
    }

    @Override
    public long getJoiningSubSid() {
        return joiningSubSid;
    }

    @Override
    public List<Long> getCurrentMicQueue() {
        return micList;
    }

    public LongSparseArray<Long> getMicMultiList() {
        // Recreated on demand so callers never get null.
        if (micMultiList == null) {
            micMultiList = new LongSparseArray<>();
        }
        return micMultiList;
    }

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

    public String getBusinessId() {
        // Falls back to "general" when no business id is set.
        if (Temp.getCurrentBussinessId() != null) {
            return Temp.getCurrentBussinessId();
        }
        MLog.info(TAG, "getBusinessId getTemplateConfig is null");
        return "general";
    }

    @Override
    public LongSparseArray<ChannelUserInfo> getCurrentChannelUserInfoCacheMap() {
        return channelUserInfoCacheMap;
    }

    @Override
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long key) {
        // A null key or cache map gives null instead of a lookup.
        if (channelUserInfoCacheMap == null || key == null) {
            return null;
        }
        return channelUserInfoCacheMap.get(key);
    }

    public int getSubChannelOnlineCount(long subSid) {
        // A sub-channel with no count entry, or a null count, reads as 0.
        if (subOnlineCountMap == null || !subOnlineCountMap.containsKey(subSid)) {
            return 0;
        }
        Integer subSidInteger = subOnlineCountMap.get(subSid);
        return subSidInteger == null ? 0 : subSidInteger;
    }

    public TreeMap<Long, Integer> getSubChannelOnline() {
        return subOnlineCountMap;
    }

    public void requestChannelOnlineList(long topSid, long subSid, int num) {
        LiveProtocol.Factory.get().requestSubChannelUserStructByPos(topSid, subSid, num);
    }

    public int getChannelTotalOnlineCount() {
        return onTotalLineCount;
    }

    public String getOfficialChannelNotice() {
        return timestamp;
    }

    @Override
    public void requestChannelUserInfos(long[] channelUids) {
        // Skipped for null or empty input, and while topSid is 0.
        if (channelUids != null && channelUids.length > 0 && currentChannelInfo.topSid != 0) {
            MLog.info(TAG, "requestChannelUserInfos channelUids.length = " + channelUids.length);
            requestChannelListDivided(channelUids);
        }
    }

    private Disposable delayRequestDisposable = null;
    private static final int MP_JoinChannel = 256266;
    private static final String MP_JoinChannel_ServiceName = "udbsafe.report";

    private Disposable mUserChatCtrlReqDisposable;
}
