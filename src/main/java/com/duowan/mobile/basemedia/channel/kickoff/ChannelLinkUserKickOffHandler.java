/*
 * Singleton that turns login kick-off events into a deferred reaction on the main thread, chosen
 * by channel template. When a channel is active, onKickOff replaces any pending
 * OnLoginKickOffRunnable with a new one and posts it. Leaving the channel or join progress removes
 * the queued task. isReConnect stays set while the service connection is not ready, and the
 * runnable reposts itself every 1000 ms until it clears; it then asks
 * ChannelLinkUserKickOffManager for the current template's handler and calls it. Binding starts in
 * the constructor, so the first instance() call subscribes to the events.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.IAuthClient_onKickOff_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.ent.IEntClient;
import com.yymobile.core.ent.event.IEntClient_onSvcConnectChange_EventArgs;

import java.util.Arrays;

public class ChannelLinkUserKickOffHandler extends EmptyEventCompat {
    private static final String TAG = "ChannelLinkUserKickOffHandler";
	/**
	 * The field is volatile so that the double-checked locking in instance() publishes a fully
	 * constructed object.
	 */
	private static volatile ChannelLinkUserKickOffHandler sInst = null;
	private EventBinder mEventBinder;
	/**
	 * Set by any connection state other than STATE_READY and cleared by STATE_READY; the runnable
	 * reads it to decide whether to wait.
	 */
	private boolean isReConnect;
	/**
	 * Holds the one kick-off task this class tracks; a newer kick-off replaces it.
	 */
	private OnLoginKickOffRunnable onLoginKickOffRunnable;

	private ChannelLinkUserKickOffHandler(){
		onEventBind();
	}

	public static ChannelLinkUserKickOffHandler instance() {
		if (sInst == null) {
			synchronized (ChannelLinkUserKickOffHandler.class) {
				if (sInst == null) {
					sInst = new ChannelLinkUserKickOffHandler();
				}
			}
		}
		return sInst;
	}

	@BusEvent
	public void onKickOff(IAuthClient_onKickOff_EventArgs sniperEventArgs) {
		final byte[] strReason = sniperEventArgs.getStrReason();
		final int uReason = sniperEventArgs.getUReason();
		ChannelState channelState = ChannelApi.Factory.get().getChannelState();
        MLog.info(TAG, "IAuthClient onKickOff strReason = " + Arrays.toString(strReason)+ " uReason = " + uReason + " channelState = " + channelState);
		// With no channel there is nothing to rejoin, so the event is dropped and any pending task
		// is left untouched.
		if (channelState == ChannelState.No_Channel) {
			return;
		}
		// The old task is removed first, so two kick-offs in quick succession lead to one
		// reaction, carrying the latest reason.
		if(null != onLoginKickOffRunnable){
			YYTaskExecutor.removeTask(onLoginKickOffRunnable);
			onLoginKickOffRunnable = null;
		}
		onLoginKickOffRunnable = new OnLoginKickOffRunnable(strReason, uReason);
		YYTaskExecutor.postToMainThread(onLoginKickOffRunnable);

	}

	@BusEvent()
	public void onSvcConnectChange(IEntClient_onSvcConnectChange_EventArgs sniperEventArgs) {
		IEntClient.SvcConnectState state = sniperEventArgs.getState();
		MLog.info(TAG, "onSvcConnectChange SvcEvent.ETSvcChannelState = " + state);
		if (state == IEntClient.SvcConnectState.STATE_READY) {//重连成功，恢复kickoff
			if (isReConnect) {
				isReConnect = false;
			}
		} else {//断网
			isReConnect = true;
		}
	}

	@BusEvent
	public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs sniperEventArgs){
		ChannelInfo channelInfo = sniperEventArgs.getInfo();
        MLog.info(TAG, " leaveChannel[sid=" + channelInfo.topSid + " subSid="+channelInfo.subSid + "]");
		// Drops a queued kick-off task so that it does not act after the channel has been left.
		YYTaskExecutor.removeTask(onLoginKickOffRunnable);
	}

	@BusEvent(sync = true)
	public void onJoinChannelProgress(IChannelLinkClient_onJoinChannelProgress_EventArgs sniperEventArgs){
		// A join in progress also cancels any queued kick-off task.
		YYTaskExecutor.removeTask(onLoginKickOffRunnable);
	}

	@Override
	public void onEventBind() {
		super.onEventBind();
		if (mEventBinder == null) {
			mEventBinder = new ChannelLinkUserKickOffHandler$$EventBinder();
		}
		mEventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		super.onEventUnBind();
		if (null != mEventBinder) {
			mEventBinder.unBindEvent();
		}
	}

	/**
	 * This is an inner, non-static class, so it reads the outer isReConnect at run time rather
	 * than a value captured when it was posted.
	 */
	public class OnLoginKickOffRunnable implements Runnable{
		byte[] strReason;
		int uReason;

		public OnLoginKickOffRunnable(byte[] strReason, int uReason) {
			this.strReason = strReason;
			this.uReason = uReason;
		}

		@Override
		public void run() {
			ChannelState channelState = ChannelApi.Factory.get().getChannelState();
			// Checked again at run time because the channel may have been left after posting or
			// between the 1000 ms retries.
			if (channelState == ChannelState.No_Channel) {
				return ;
			}
			MLog.info(TAG, "onLoginKickOffRunnable isReConnect : "+ isReConnect);
			if (!isReConnect) {
				String templateId = ChannelApi.Factory.get().getTemplateId();
				// The template id is mapped to a type ordinal to pick the registered handler; an
				// unregistered ordinal yields ChannelLinkBaseKickOff.
				IChannelLinkKickOff channelLinkKockOff = ChannelLinkUserKickOffManager.getChannelLinkKockOff(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
				MLog.info(TAG, "onLoginKickOffRunnable onKickOff strReason = " + Arrays.toString(strReason)+ " uReason " +uReason + " templateId = " + templateId + " channelLinkKickOff = " + channelLinkKockOff);
				if (null != channelLinkKockOff) {
					channelLinkKockOff.channelLinkKickOff(strReason,uReason);
				}
			}else{
				// still reconnecting: retry later
				YYTaskExecutor.postToMainThread(this,1000L);
			}
		}
	}

}
