/*
 * Connects ChannelLinkUserKickOffHandler to RxBus. bindEvent subscribes one shared consumer to
 * four event types, and projectEventConsume sends each incoming event to the handler method that
 * matches its type. Each handler call is wrapped so that a thrown error goes to
 * BusEventErrorHandler instead of propagating to the bus.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onKickOff_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;
import com.yymobile.core.ent.event.IEntClient_onSvcConnectChange_EventArgs;

public class ChannelLinkUserKickOffHandler$$EventBinder extends EventProxy<ChannelLinkUserKickOffHandler>  {

	@Override  
	public void projectEventConsume(Object args) {
		// Events are ignored unless bindEvent has set the invoke flag.
		if (invoke.get()) {
		    // The type checks are separate ifs rather than else-if, so an object that matched
		    // several event types would reach every matching handler method.
		    if (args instanceof IAuthClient_onKickOff_EventArgs) {
				try {
	                ((ChannelLinkUserKickOffHandler) target).onKickOff((IAuthClient_onKickOff_EventArgs)args);
	            } catch (Throwable t) {
	                BusEventErrorHandler.handleThrow(target, "onKickOff", args, t);
	            }
			}
		    if (args instanceof IEntClient_onSvcConnectChange_EventArgs) {
               try {
                   ((ChannelLinkUserKickOffHandler) target).onSvcConnectChange((IEntClient_onSvcConnectChange_EventArgs)args);
               } catch (Throwable t) {
                   BusEventErrorHandler.handleThrow(target, "onSvcConnectChange", args, t);
               }
           }
		    if (args instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
               try {
                   ((ChannelLinkUserKickOffHandler) target).leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)args);
               } catch (Throwable t) {
                   BusEventErrorHandler.handleThrow(target, "leaveCurrentChannel", args, t);
               }
           }
		    if (args instanceof IChannelLinkClient_onJoinChannelProgress_EventArgs) {
               try {
                   ((ChannelLinkUserKickOffHandler) target).onJoinChannelProgress((IChannelLinkClient_onJoinChannelProgress_EventArgs)args);
               } catch (Throwable t) {
                   BusEventErrorHandler.handleThrow(target, "onJoinChannelProgress", args, t);
               }
           }
		}
		}
	
	@Override 
	public void bindEvent(ChannelLinkUserKickOffHandler target) {
		// compareAndSet makes binding happen once: a second bindEvent call while bound neither
		// replaces the target nor registers duplicate subscriptions.
		if (invoke.compareAndSet(false, true)) {
			this.target = target;
			mSniperDisposableList.add(RxBus.getDefault().register(IAuthClient_onKickOff_EventArgs.class, true).subscribe(mProjectConsumer));
	        mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onSvcConnectChange_EventArgs.class, true).subscribe(mProjectConsumer));
	        mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
	        // Unlike the other three, this registration passes an extra true argument, which pairs
	        // with the sync = true marking on the handler's onJoinChannelProgress.
	        mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelProgress_EventArgs.class, true, true).subscribe(mProjectConsumer));
		}
	}

}
