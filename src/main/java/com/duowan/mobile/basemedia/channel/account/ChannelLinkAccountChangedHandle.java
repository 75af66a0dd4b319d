/*
 * When the login account changes while the user is in a channel, passes the old and new uid to an
 * IChannelLinkAccountChanged chosen by channel template, so the channel can be rejoined under the
 * new account. The work runs on the main thread as one pending runnable. Leaving a channel or
 * making join progress removes it, and it reposts itself every second while onSvcConnectChange
 * reports the service as not ready. The lazily created singleton binds its bus events in its
 * constructor.
 */
package com.duowan.mobile.basemedia.channel.account;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginAccountChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.ent.IEntClient;
import com.yymobile.core.ent.event.IEntClient_onSvcConnectChange_EventArgs;

/**
 * <p>
 * 用来监听玩家的账号是否更改了账号 如果在切换过程中 大频道依然存在那么就需要重新进入此频道
 * </p>
 */
public class ChannelLinkAccountChangedHandle extends EmptyEventCompat {
    /**
     * volatile makes the double-checked locking in instance() publish a fully constructed object.
     */
    private static volatile ChannelLinkAccountChangedHandle sInst;

    // 服务未连接时设置重连标志 连接就绪后取消
    private boolean isReConnect;

    /**
     * The single pending account-change task; it is replaced on each new account change and is the
     * handle used to cancel it.
     */
    private OnLoginAccountChangedRunnable onLoginAccountChangedRunnable;
    private static final String TAG = "ChannelLinkAccountChangeHandle";

    private EventBinder mEventBinder;

    /**
     * Binding in the constructor means the first instance() call is what starts listening for
     * events.
     */
    private ChannelLinkAccountChangedHandle() {
        onEventBind();
    }

    public static ChannelLinkAccountChangedHandle instance() {
        if (sInst == null) {
            synchronized (ChannelLinkAccountChangedHandle.class) {
                if (sInst == null) {
                    sInst = new ChannelLinkAccountChangedHandle();
                }
            }
        }
        return sInst;
    }

    @BusEvent
    public void onLoginAccountChanged(IAuthClient_onLoginAccountChanged_EventArgs eventArgs) {
        long oldUid = eventArgs.getOldUid();
        long newUid = eventArgs.getNewUid();
        ChannelState channelState = ChannelProcessor.INSTANCE.getChannelState();
        MLog.info(TAG,"onLoginAccountChanged oldUid = " + oldUid + " newUid = " + newUid + " channelState = " + channelState);
        // With no channel there is nothing to rejoin; this returns before a pending task would be
        // removed.
        if (channelState == ChannelState.No_Channel) {
            return;
        }

        // A newer account change cancels the pending one, so only the latest uid pair is handled.
        // For example, switching A to B and then B to C before the first task runs handles only B
        // to C.
        if (onLoginAccountChangedRunnable != null) {
            YYTaskExecutor.removeTask(onLoginAccountChangedRunnable);
            onLoginAccountChangedRunnable = null;
        }
        onLoginAccountChangedRunnable = new OnLoginAccountChangedRunnable(oldUid, newUid);
        YYTaskExecutor.postToMainThread(onLoginAccountChangedRunnable);
    }

    private class OnLoginAccountChangedRunnable implements Runnable {
        long oldUid;
        long newUid;

        OnLoginAccountChangedRunnable(long oldUid, long newUid) {
            this.newUid = newUid;
            this.oldUid = oldUid;
        }

        @Override
        public void run() {
            // The state is checked again when the task runs, through ChannelApi, because the
            // channel may have been left after posting.
            if (ChannelApi.Factory.get().getChannelState() == ChannelState.No_Channel) {
                return;
            }
            MLog.info(TAG, "onLoginAccountChangedRunnable isReConnect : " + isReConnect);

            // While isReConnect is true the task reposts itself after 1000 ms and keeps checking
            // until the service is ready or the task is removed.
            if (!isReConnect) {
                String templateId = ChannelApi.Factory.get().getTemplateId();
                IChannelLinkAccountChanged channelLinkAccountChanged = null;

                /*
                    登录用户是手机直播主播时使用 ChannelLinkMobileLiveHostAccountChanged
                    否则按频道模板类型取已注册的处理接口
                 */
                IPluginACore pluginACore = PluginEntLiveUtil.getPluginACore();
                if (pluginACore != null && pluginACore.isLoginUserMobileLive()) {
                    channelLinkAccountChanged = new ChannelLinkMobileLiveHostAccountChanged();
                } else {
                    // The template id is mapped to a type ordinal; types that were never
                    // registered get a new ChannelLinkBaseAccountChanged from the manager.
                    channelLinkAccountChanged = ChannelLinkAccountChangedManager.getChannelLinkAccountChanged(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
                }
                MLog.info(TAG, "onLoginAccountChangedRunnable onLoginAccountChanged oldUid = " + oldUid + " newUid " + newUid
                        + " templateId = " + templateId + " channelLinkAccountChanged = " + channelLinkAccountChanged);
                if (channelLinkAccountChanged != null) {
                    channelLinkAccountChanged.channelLinkAccountChanged(oldUid, newUid);
                }
            } else {
                // Reposting this same object keeps it the one held in
                // onLoginAccountChangedRunnable, so the removeTask calls still cancel the retries.
                YYTaskExecutor.postToMainThread(this, 1000);
            }
        }
    }

    @BusEvent
    public void onSvcConnectChange(IEntClient_onSvcConnectChange_EventArgs eventArgs) {
        IEntClient.SvcConnectState state = eventArgs.getState();
        MLog.info(TAG, "onSvcConnectChange SvcEvent.ETSvcChannelState = " + state);
        // Only STATE_READY clears the flag; every other state sets it, so any state that is not
        // ready holds off account-change handling.
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            if (isReConnect) {
                isReConnect = false;
            }
        } else {
            isReConnect = true;
        }
    }

    @BusEvent
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs eventArgs) {
        ChannelInfo info = eventArgs.getInfo();
        MLog.info(TAG, " leaveChannel[sid=" + info.topSid +
                " subSid=" + info.subSid + "]");
        // Leaving the channel cancels any pending or retrying account-change task; the field
        // itself is not cleared.
        YYTaskExecutor.removeTask(onLoginAccountChangedRunnable);
    }

    @BusEvent(sync = true)
    public void onJoinChannelProgress(IChannelLinkClient_onJoinChannelProgress_EventArgs eventArgs) {
        // Join progress also cancels the pending account-change task.
        YYTaskExecutor.removeTask(onLoginAccountChangedRunnable);
    }


    /**
     * The binder is created once and reused; its compareAndSet keeps repeated bind calls from
     * subscribing twice.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new ChannelLinkAccountChangedHandle$$EventBinder();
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
