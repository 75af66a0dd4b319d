package com.duowan.mobile.basemedia.channel;

import android.annotation.SuppressLint;
import androidx.collection.LongSparseArray;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.duowan.mobile.basemedia.channel.role.RoleChanger;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.ILoginCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.IActiveRequestLeaveChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAddTopMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisMutiList_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisMuti_EventArgs;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.TemplateRoleManager;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.sdkwrapper.yylive.MicUserList;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ObjectCloneUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.CoreError;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.mobilelive.IMobileLiveCore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import satellite.yy.com.Satellite;
import satellite.yy.com.data.TrackEvent;

/**
 * Channel business entrance: leaving the channel, sub channel info, mic queue and mic operations.
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    private ChannelInfo currentChannelInfo;
    private List<ChannelInfo> channelInfoList;

    private List<Long> micList;

    private LongSparseArray<Long> micMultiList;
    private boolean isMulMic;
    private boolean isMulMicaccept;

    private Disposable requestMicListDisposable;

    private RoleChanger mRoleChanger;

    private List<Long> mSubscrbedSsidList = new ArrayList<>();

    /**
     * 是否使用非混流视频，见 {@link ChannelProcessor#shouldUseNonMixVideo()}
     */
    private boolean mUseNonMixVideo = false;


    /**
     * 模版Id
     */
    private String mTemplateId = "";
    private ChannelMicStateHelper mChannelMicStateHelper;


    /**
     * 解析多人麦序列表，更新多人上麦状态并通知
     */
    private void micMultiUserList(String method, MicStatusChangeEventArgs args, boolean needReset) {
        MicUserList micUserList = MicUserList.parse(2, args.getChannelId());
        List<Long> list = micUserList.getUids();

        MLog.info("ChannelProcessor", "[onUpdateMaixu]=> " + method + " [SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + list.size());
        // The map is cleared before the size check, so an empty list always leaves it empty, even
        // when needReset is false and the mic flags are kept.
        micMultiList.clear();

        // 设置当前此次多人上麦麦上用户列表到变量里,方便其他地方查看多人上麦,以及多人上麦用户列表.
        if (list.size() > 0) {
            // 将麦序中的第一个用户也放入多人上麦用户列表
            if (micList.size() > 0) {
                // Keys and values are both uids, so a first queue user who is also in the list is
                // stored only once.
                micMultiList.put(micList.get(0), micList.get(0));
            }
            for (Long item : list) {
                micMultiList.put(item, item);
            }

            //是否处于多人上麦要重新判断一次
            if (list.contains(LoginUtil.getUid())) {
                isMulMic = true;
            } else {
                // Leaving the multi-mic list also clears the accept flag and closes the mic, so
                // the local mic state follows the server list.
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
        MLog.info("ChannelProcessor",
            "[onUpdateMaixu]=>" + method + " [channelMicStateisMutiList] micMutiList.size = " + micMultiList.size());

        // This is posted on every call, including an empty list, so listeners can drop stale
        // multi-mic users.
        RxBus.getDefault().post(
            new IChannelMicStateClient_channelMicStateisMutiList_EventArgs(currentChannelInfo, micMultiList));
    }

    /**
     * 当前是否需要处理麦位状态变化。
     * 插件C未加载时总是需要处理，否则由插件A决定
     */
    private boolean preCheckNeedMicStatusChanged() {
        // When plugin C is not loaded, this short-circuits and never queries IPluginACore.
        if (!isPluginCLoaded() || ((IPluginACore)CoreFactory.getCore(IPluginACore.class)).preCheckNeedMicStatusChanged()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUserInMicOrder(long uid) {
        // Uid 0 is never in the mic order.
        if (uid == 0) {
            return false;
        } else if (getCurrentMicQueue() != null && getCurrentMicQueue().size() > 0 && getCurrentMicQueue().contains(uid)) {
            return true;
        }
        return false;
    }

    @BusEvent(sync = true)
    public void onIActiveRequestLeaveChannel_EventArgs(IActiveRequestLeaveChannel_EventArgs args) {
        MLog.info("ChannelProcessor", "onIActiveRequestLeaveChannel_EventArgs");
        // Leaving is skipped when no channel is joined, so repeated requests do nothing.
        if (getChannelState() != ChannelState.No_Channel) {
            leaveChannel();
        }
    }

    @BusEvent(sync = true)
    public void onAddTopMicEvent(IChannelLinkClient_onAddTopMic_EventArgs args) {
        // topSid is read before requestMicList checks the channel state, so
        // getCurrentChannelInfo() must not return null here.
        long topSid = getCurrentChannelInfo().topSid;
        MLog.info("ChannelProcessor", "IChannelLinkClient_onAddToTopMic_EventArgs, topSid = " + topSid);

        requestMicList(topSid);
    }

    @SuppressLint("CheckResult")
    private void requestMicList(final long topSid) {
        // Mic list requests and retries only start while in channel.
        if (getChannelState() == ChannelState.In_Channel) {
            LiveProtocol.Factory.get().requestMicList(topSid);
            // 请求麦列表后再定时重试两次
            RxUtils.dispose(requestMicListDisposable);
            // This retries twice, 1500 ms apart: requests go out at about 0 s, 1.5 s and 3.0 s.
            // Ticks are handled on the main thread.
            requestMicListDisposable = Flowable.interval(1500L, TimeUnit.MILLISECONDS)
                .take(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        MLog.info("ChannelProcessor", "requestMicList retry requestMicList, aLong = " + along);
                        LiveProtocol.Factory.get().requestMicList(topSid);
                    }
                }, RxUtils.errorConsumer("ChannelProcessor"));
        }
    }

    private void releaseDisposable(Disposable disposable) {
        MLog.info("ChannelProcessor", "releaseDisposable");
        // Does nothing for null or already disposed handles, so it can be called more than once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private Disposable mUserChatCtrlReqDisposable;

    private void stopRequestChannelsessUserChatCtrlReqRunnable() {
        if(mUserChatCtrlReqDisposable != null && !mUserChatCtrlReqDisposable.isDisposed()){
            MLog.info("ChannelProcessor", "stopRequestChannelsessUserChatCtrlReqRunnable mUserChatCtrlReqDisposable");
            mUserChatCtrlReqDisposable.dispose();
        }
    }

    private void removeHandlerRunnable(){
        stopInTopMicIntervalClockTask();
        stopJoinTopMicTask();
        stopUpdateCurrentChannelOnlineCount();
        stopRequestChannelInfo();
        stopRequestChannelsessUserChatCtrlReqRunnable();
    }

    @Override
    public List<Long> getSubscribedMutiChannelSSidList() {
        // The field is recreated if null. The list itself is returned, not a copy, so callers
        // share and change it.
        if (mSubscrbedSsidList == null) {
            mSubscrbedSsidList = new ArrayList<>();
        }
        return mSubscrbedSsidList;
    }

    public void requestChannelInfoList() {
        if (getChannelState() == ChannelState.In_Channel) {
            // The log reads currentChannelInfo.topSid, so currentChannelInfo must not be null
            // here.
            MLog.info("ChannelProcessor",
                "requestChannelInfoList topSid:" + currentChannelInfo.topSid + " channelInfoList = " + getChannelInfoList().size());
            // A cached list is answered at once. With no cache, topSid 0 gives error 1001, and any
            // other topSid triggers a sub-list request.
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
            // Outside the channel, only topSid 0 gets an answer (error 1003); any other topSid
            // gets no event.
            MLog.info("ChannelProcessor",
                "requestChannelInfoList NO In_Channel topSid:" + currentChannelInfo.topSid + " channelInfoList = " + getChannelInfoList().size());
            if (currentChannelInfo.topSid == 0) {
                RxBus.getDefault().post(
                    new IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(null,
                        new CoreError(CoreError.Domain.Channel, 1003)));
            }
        }
    }

    private long getAnoymousUid() {
        // Returns 0 when no login core is registered.
        if(CoreFactory.getCore(ILoginCore.class)!=null) {
            return ((ILoginCore) CoreFactory.getCore(ILoginCore.class)).getAnoymousUid();
        }
        return 0L;
    }

    /**
     * 打开麦克风
     */
    public void openMic(boolean highQuality) {
        // All mic calls forward to mChannelMicStateHelper, which must be set first.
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
        // The request is only sent when logged in. Otherwise only a log line is written.
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info("ChannelProcessor", "sessMicMuteReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicMute(getCurrentChannelInfo().topSid, mulMic);

        } else {
            MLog.info("ChannelProcessor", "sessMicMuteReq userId is on login");
        }
    }

    public void sessMicLeaveReq() {
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info("ChannelProcessor", "sessMicLeaveReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUser(getCurrentChannelInfo().topSid, false);
        } else {
            MLog.info("ChannelProcessor", "sessMicLeaveReq userId is on login");
        }
    }

    public void sessMicJoinReq() {
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info("ChannelProcessor", "sessMicJoinReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUser(getCurrentChannelInfo().topSid, true);
        } else {
            MLog.info("ChannelProcessor", "sessMicJoinReq userId is on login");
        }
    }

    public void sessMicKickOffReq(long uid) {
        if (LoginUtil.isLogined()) {
            MLog.info("ChannelProcessor", "sessMicKickOffReq userId = " + uid + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUserByAdmin(uid, getCurrentChannelInfo().topSid, false);
        } else {
            MLog.info("ChannelProcessor", "sessMicKickOffReq userId is on login");
        }
    }

    /**
     * 管理员将用户加入麦序
     */
    public void sessMicTuorenReq(long uid) {
        if (LoginUtil.isLogined()) {
            MLog.info("ChannelProcessor", "sessMicTuorenReq userId = " + uid + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicUserByAdmin(uid, getCurrentChannelInfo().topSid, true);
        } else {
            MLog.info("ChannelProcessor", "sessMicTuorenReq userId is on login");
        }
    }

    public void sessInviteChorusMicReq(long micUid, boolean okReq) {
        MLog.info("ChannelProcessor", "sessInviteChorusMicReq micUid = " + micUid + " isOK = " + okReq);
        // Unlike the other mic requests, this is sent without a login check.
        LiveProtocol.Factory.get().processMicInvited(micUid, getCurrentChannelInfo().topSid, okReq);
    }

    /**
     * 设置麦序是否禁用
     */
    public void sessMicDisableReq(boolean isDisable) {
        if (LoginUtil.isLogined()) {
            final long userId = LoginUtil.getUid();
            MLog.info("ChannelProcessor", "sessMicDisableReq userId = " + userId + " topSid = " + getCurrentChannelInfo().topSid);
            LiveProtocol.Factory.get().changeMicStatus(getCurrentChannelInfo().topSid, isDisable);
        } else {
            MLog.info("ChannelProcessor", "sessMicDisableReq userId is on login");
        }
    }

    // 询问被禁言的人员列表
    public void getSubChannelDisableInfo(long sid, long subSid) {
        LiveProtocol.Factory.get().reqSubChannelForbiddenList(sid, subSid);
    }

    /**
     * 发送禁言命令
     */
    public void forbidUserComment(long sid, long subSid, boolean disable, long beOperated, byte[] reason) {
        // reason is turned into text only for the log, using the platform's default charset. A
        // null reason is logged as "NULL".
        MLog.info("ChannelProcessor", "forbidUserComment sid = " + sid + " subSid = " + subSid + " disable = " + disable + " beOperated = " + beOperated + " reason = " + (reason == null ? "NULL" : new String(reason)));
        LiveProtocol.Factory.get().forbitUser(beOperated, sid, subSid, disable, reason);
    }

    public void forbidSubChannelText(long sid, long subSid, int action){
        MLog.info("ChannelProcessor", "forbidSubChannelText topSid = " + sid + " subSid = " + subSid + " banType = " + action);
        LiveProtocol.Factory.get().reqForbitText(sid, subSid, action);
    }

    @Override
    public void updateUseNonMixVideo(boolean useNonMixVideo) {
        // The old value is logged before it is overwritten.
        MLog.info("ChannelProcessor", "updateUseNonMixVideo from %b to %b", mUseNonMixVideo, useNonMixVideo);
        mUseNonMixVideo = useNonMixVideo;
    }

    public boolean shouldUseNonMixVideo() {
        // An anchor template forces non-mixed video, whatever the flag says, so
        // updateUseNonMixVideo(false) has no effect there.
        boolean result = mUseNonMixVideo || TemplateRoleManager.getInstance().isAnchorTemplate();
        MLog.info("ChannelProcessor", "shouldUseNonMixVideo called: result %b", result);
        return result;
    }

    private void joinChannelReportForSatellite(long sid, long ssid, String resCode) {
        TrackEvent event = new TrackEvent(51);
        event.setEventid("JoinChannelResNotification");
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(sid));
        map.put("ssid", String.valueOf(ssid));
        map.put("resCode", resCode);
        Satellite.INSTANCE.trackEvent(event, map);
    }

    private void updateTemplateId() {
        MLog.info("ChannelProcessor", "updateTemplateId:%s", mTemplateId);
        // The role changer and mic helper always get the template id. TemplateRoleManager skips it
        // only for a logged-in user's own mobile live.
        mRoleChanger.updateTemplateId(mTemplateId);
        mChannelMicStateHelper.updateTemplateId(mTemplateId);
        IMobileLiveCore mobileLiveCore = (IMobileLiveCore) CoreFactory.getCore(IMobileLiveCore.class);
        // 个人直播间模版单独处理
        if (mobileLiveCore == null || !mobileLiveCore.isLoginUserMobileLive()) {
            TemplateRoleManager.getInstance().updateTemplateId(mTemplateId);
        }
    }

    /**
     * 子频道信息变更处理
     */
    public void onSubChannelInfoChange(SubChInfoChangeEventArgs busEventArgs) {
        MLog.info("ChannelProcessor", "onSubChannelInfoChange");
        if (busEventArgs == null) {
            MLog.info("ChannelProcessor", "SubChInfoChangeEventArgs == null, so return");
            return;
        }
        MLog.info("ChannelProcessor", "onSubChannelInfoChange  channelState = " + getChannelState());
        if (getChannelState() == ChannelState.In_Channel) {
            // The list is rebuilt in place. Events that hand out this same instance, such as the
            // one below, see later changes to it.
            channelInfoList.clear();
            // 将服务器推送的频道结构转换为本地频道信息
            ChannelInfoUtils.editTopChInfo(busEventArgs.getChannelStructList(), currentChannelInfo, channelInfoList);
            ChannelInfoUtils.eachSortChInfo(channelInfoList);
            // The current info is only rebuilt while it is null or still NULL_TYPE; once it has a
            // type, pushes only refresh the list.
            if (currentChannelInfo == null
                    || currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                //深度拷贝老数据，
                final ChannelInfo oldChannelInfo = (ChannelInfo) ObjectCloneUtil.clone(currentChannelInfo);
                currentChannelInfo = ChannelInfoUtils.editThisChInfo(currentChannelInfo, channelInfoList);
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //通知老数据和新数据
                        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelInfo_EventArgs(oldChannelInfo, currentChannelInfo));
                    }
                });

            }
            // The list is posted whether or not the current info changed.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(new IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(channelInfoList, null));
                }
            });
        }
    }
}
