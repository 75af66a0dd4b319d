/*
 * Tracks whether the local user's microphone is open, either directly through the plugin A core or
 * as group publishing through the cloud mic manager. Two flags hold this state, and their OR is
 * the public state. Every open or close updates the speaker list in IMediaMicFreeCore, flips its
 * flag, pushes the combined state to HomePageStore, and, while in a channel, posts an open or
 * close event on RxBus. Opening requires audio auth from the login API. Group requests fall back
 * to plain openMic or closeMic while VA publishing is pending or active. The constructor binds the
 * event binder, so a friend-room mic state of 2 clears both flags, and a change of template closes
 * the mic.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.micinfo.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.event.exp.ILoginApi;
import com.yy.mobile.event.exp.LoginApi;
import com.yy.mobile.plugin.homeapi.store.HomePageStore;
import com.yy.mobile.plugin.homeapi.store.action.HomePageState_isOpenMicStatusAction;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisColse_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisOpen_EventArgs;
import com.yy.mobile.sdkwrapper.YCloudBizBridge;
import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.IYCloudMicManager;
import com.yy.mobile.sdkwrapper.yylive.media.event.MicStateInfoEventArgs;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;

/**
 * 频道麦克风状态管理类
 */
public class ChannelMicStateHelper extends EmptyEventCompat {
    private static final String TAG = "ChannelMicStateHelper";

    /**
     * 是否开麦
     */
    private boolean isMicOpen = false;

    /**
     * 是否已向组开麦
     */
    private boolean isMicOpenedToGroup = false;

    /**
     * 记录当前是什么模板Id
     */
    private String templateId;

    private IMediaMicFreeCore mMediaMicFreeCore;
    private EventBinder mEventBinder;

    public ChannelMicStateHelper() {
        onEventBind();
    }

    /**
     * Fetched from CoreFactory on first use and cached. A null result is not cached, so it is
     * looked up again next time, and every caller null-checks it.
     */
    private IMediaMicFreeCore getMediaMicFreeCore() {
        if (null == mMediaMicFreeCore) {
            mMediaMicFreeCore = CoreFactory.getCore(IMediaMicFreeCore.class);
        }

        return mMediaMicFreeCore;
    }

    /**
     * 是否开麦，如果向组开麦，也算开麦了
     */
    public boolean isOpenMic() {
        // Example: after openMicToGroup alone, isMicOpen is false but this returns true, so a
        // later openMic only logs that the mic is already open.
        return isMicOpen || isMicOpenedToGroup;
    }

    public void openMic(boolean red5) {
        ILoginApi loginApi = LoginApi.INSTANCE.getILoginApi();
        if (null != loginApi && loginApi.hasAudioAuth(true, null)) {
            // This guard stops a second open from adding the user to the speaker list twice.
            if (!isOpenMic()) {
                boolean bCanAddSpeaker = false;
                if (null != getMediaMicFreeCore()) {
                    bCanAddSpeaker = getMediaMicFreeCore().addUserSpeakerLinkedList();
                }

                IPluginACore pluginACore = PluginEntLiveUtil.getPluginACore();
                if (null != pluginACore) {
                    pluginACore.openMic(red5);
                }

                // The flag is set even if the speaker add returned false or no plugin core was
                // available.
                isMicOpen = true;
                HomePageStore.INSTANCE.dispatch(new HomePageState_isOpenMicStatusAction(isOpenMic()));
                MLog.info(TAG, "openMic: addSpeaker=%s, isMicOpen=%s", bCanAddSpeaker, isMicOpen);
            } else {
                MLog.info(TAG, "openMic: mic is already opened, isMicOpen=%s, isMicOpenedToGroup=%s", isMicOpen, isMicOpenedToGroup);
            }

            // The open event is posted whenever auth passed and the user is in a channel,
            // including when the mic was already open.
            if (getChannelState() == ChannelState.In_Channel) {
                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisOpen_EventArgs(getCurrentChannelInfo()));
            }
        } else {
            // The logged value is true when no login API exists, and false when the API exists but
            // audio auth was denied.
            MLog.info(TAG, "openmic but user not has auth->" + (loginApi == null));
        }
    }

    public void openMic() {
        openMic(false);
    }

    public void openMicToGroup() {
        openMicToGroup(false);
    }

    public void openMicToGroup(boolean audioOnly) {
        // While VA publishing is pending or active, a group open becomes a plain openMic.
        // audioOnly is then ignored, and isMicOpen is set instead of isMicOpenedToGroup.
        if (isVAPublishPending() || isVAPublishing()) {
            MLog.info(TAG, "openMicToGroup: isVAPublishPending=%s, isVAPublishing=%s, -->> openMic", isVAPublishPending(), isVAPublishing());
            openMic();
        } else {
            ILoginApi loginApi = LoginApi.INSTANCE.getILoginApi();
            if (null != loginApi && loginApi.hasAudioAuth(true, null)) {
                if (!isOpenMic()) {
                    boolean isCanAddSpeaker = false;
                    if (null != getMediaMicFreeCore()) {
                        isCanAddSpeaker = getMediaMicFreeCore().addUserSpeakerLinkedList();
                    }

                    IYCloudMicManager yCloudMicManager = YCloudBizBridge.instance().getYCloudMicManager();
                    if (null != yCloudMicManager) {
                        yCloudMicManager.startPublishAudioToGroup(audioOnly);
                    }

                    // As in openMic, the flag is set whether or not the speaker add succeeded or a
                    // mic manager existed.
                    isMicOpenedToGroup = true;
                    HomePageStore.INSTANCE.dispatch(new HomePageState_isOpenMicStatusAction(isOpenMic()));
                    MLog.info(TAG, "openMicToGroup: addSpeaker=%s, isMicOpenedToGroup=%s", isCanAddSpeaker, isMicOpenedToGroup);
                } else {
                    MLog.info(TAG, "openMicToGroup: mic is already opened, isMicOpen=%s, isMicOpenedToGroup=%s", isMicOpen, isMicOpenedToGroup);
                }

                if (getChannelState() == ChannelState.In_Channel) {
                    RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisOpen_EventArgs(getCurrentChannelInfo()));
                }
            } else {
                MLog.info(TAG, "openMicToGroup but user not has auth->" + (loginApi == null));
            }
        }
    }

    public void closeMic() {

        // With both flags set, isMicOpen is cleared first, so HomePageStore briefly receives true.
        // The group flag then makes this method call closeMicToGroup, which clears that flag and
        // sends false. In a channel, that path posts the close event from both methods.
        if (isOpenMic()) {
            boolean isCanRmSpeaker = false;
            if (null != getMediaMicFreeCore()) {
                isCanRmSpeaker = getMediaMicFreeCore().delUserSpeakerLinkedList();
            }

            IPluginACore pluginACore = PluginEntLiveUtil.getPluginACore();
            if (null != pluginACore) {
                pluginACore.closeMic();
            }

            isMicOpen = false;
            HomePageStore.INSTANCE.dispatch(new HomePageState_isOpenMicStatusAction(isOpenMic()));
            MLog.info(TAG, "closeMic: rmSpeaker=%s, isMicOpen=%s, isMicOpenedToGroup=%s", isCanRmSpeaker, isMicOpen, isMicOpenedToGroup);

            if (isMicOpenedToGroup) {
                closeMicToGroup();
            }
        } else {
            MLog.info(TAG, "closeMic: mic is already closed");
        }

        // Posted whenever the user is in a channel, even when the mic was already closed.
        if (getChannelState() == ChannelState.In_Channel) {
            RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisColse_EventArgs(getCurrentChannelInfo()));
        }
    }

    public void closeMicToGroup() {
        if (isVAPublishPending() || isVAPublishing()) {
            MLog.info(TAG, "closeMicToGroup: isVAPublishPending=%s, isVAPublishing=%s, ->> closeMic", isVAPublishPending(), isVAPublishing());
            // The group flag is cleared first, so closeMic does not come back here.
            isMicOpenedToGroup = false;
            closeMic();
        } else {
            // When only isMicOpen is set, this branch still runs: it stops group publishing and
            // clears the group flag, while isMicOpen stays true and the combined state remains
            // open.
            if (isOpenMic()) {
                boolean isCanRmSpeaker = false;
                if (null != getMediaMicFreeCore()) {
                    isCanRmSpeaker = getMediaMicFreeCore().delUserSpeakerLinkedList();
                }

                IYCloudMicManager yCloudMicManager = YCloudBizBridge.instance().getYCloudMicManager();
                if (null != yCloudMicManager) {
                    yCloudMicManager.stopPublishAudioToGroup();
                }

                isMicOpenedToGroup = false;
                HomePageStore.INSTANCE.dispatch(new HomePageState_isOpenMicStatusAction(isOpenMic()));
                MLog.info(TAG, "closeMicToGroup: rmSpeaker=%s, isMicOpen=%s, isMicOpenedToGroup=%s", isCanRmSpeaker, isMicOpen, isMicOpenedToGroup);
            } else {
                MLog.info(TAG, "closeMicToGroup: mic is already closeed");
            }

            if (getChannelState() == ChannelState.In_Channel) {
                RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisColse_EventArgs(getCurrentChannelInfo()));
            }
        }
    }

    @BusEvent
    public void onMicStateInfoEventArgs(MicStateInfoEventArgs eventArgs) {
        // A null channel info counts as not a friend room.
        boolean isFriendRoom = getCurrentChannelInfo() != null && ChannelInfo.ChannelType.FRIEND == getCurrentChannelInfo().channelType;
        MLog.info(TAG, "onMicStateInfoEventArgs: isFriend=%s, state=%s", isFriendRoom, eventArgs.state);

        // Only state value 2 in a friend room causes a reset; every other case is just logged.
        if (isFriendRoom && eventArgs.state == 2) {
            resetCloseState();
        }
    }

    public ChannelInfo getCurrentChannelInfo() {
        return ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    }

    public ChannelState getChannelState() {
        return YYStore.INSTANCE.getState().getChannelState();
    }

    /**
     * Returns false when no mic manager exists, so group requests then take the group path instead
     * of the fallback.
     */
    private boolean isVAPublishing() {
        IYCloudMicManager yCloudMicManager = YCloudBizBridge.instance().getYCloudMicManager();
        if (null != yCloudMicManager) {
            return yCloudMicManager.isVAPublishing();
        }
        return false;
    }

    private boolean isVAPublishPending() {
        IYCloudMicManager yCloudMicManager = YCloudBizBridge.instance().getYCloudMicManager();
        if (null != yCloudMicManager) {
            return yCloudMicManager.isVAPending();
        }
        return false;
    }

    /**
     * 交友房里，收到麦克状态 2 时，重置麦克状态
     */
    private void resetCloseState() {
        // Clears both flags without calling the plugin core or mic manager; HomePageStore is told.
        isMicOpen = false;
        isMicOpenedToGroup = false;
        HomePageStore.INSTANCE.dispatch(new HomePageState_isOpenMicStatusAction(isOpenMic()));
        // HomePageStore has already been told; the RxBus close event goes out only inside a
        // channel.
        if (getChannelState() == ChannelState.In_Channel) {
            MLog.info(TAG, "resetCloseState in channel");
            RxBus.getDefault().post(new IChannelMicStateClient_channelMicStateisColse_EventArgs(getCurrentChannelInfo()));
        } else {
            MLog.info(TAG, "resetCloseState not in channel");
        }
    }

    /**
     * 新旧模板 ID 不一样时 首先关闭麦克风
     */
    public void updateTemplateId(String templateId) {
        MLog.info(TAG, "updateTemplateId %s to %s, isMicOpen:%b, isMicOpenedToGroup:%b", this.templateId, templateId, isMicOpen, isMicOpenedToGroup);
        // A stored id that is null or empty always counts as a change. Example: stored null, then
        // "a" closes any open mic and stores "a"; "a" again does nothing; "b" closes again and
        // stores "b". Passing null stores null, so the next non-empty id counts as a change too.
        if (FP.empty(this.templateId) || !this.templateId.equals(templateId)) {
            // If both flags are set, closeMic already closes the group side, so the group check
            // below then sees false.
            if (isMicOpen) {
                closeMic();
            }
            if (isMicOpenedToGroup) {
                closeMicToGroup();
            }
            // The id is stored only after any open mic has been closed.
            this.templateId = templateId;
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused. Its own guard keeps repeated binds from
        // subscribing twice.
        if (mEventBinder == null) {
            mEventBinder = new ChannelMicStateHelper$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The binder instance is kept, so a later onEventBind binds the same one again.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
