/*
 * Connects ChannelLinkAccountChangedHandle to RxBus. bindEvent subscribes one shared consumer to
 * four event types, and projectEventConsume passes each incoming event to the handler method for
 * its type. Each handler call is wrapped so that a thrown error goes to BusEventErrorHandler with
 * the method name instead of escaping the consumer.
 */
package com.duowan.mobile.basemedia.channel.account;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginAccountChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;
import com.yymobile.core.ent.event.IEntClient_onSvcConnectChange_EventArgs;

public class ChannelLinkAccountChangedHandle$$EventBinder extends EventProxy<ChannelLinkAccountChangedHandle> {
	@Override
	public void projectEventConsume(Object arg) {
		// Events that arrive while invoke is false, before binding or after unbinding, are
		// dropped.
		if(invoke.get()){
			// The type checks are separate ifs rather than else-ifs, so an object that matches
			// several types reaches every matching handler.
			if(arg instanceof IAuthClient_onLoginAccountChanged_EventArgs){
				try {
					target.onLoginAccountChanged((IAuthClient_onLoginAccountChanged_EventArgs)arg);
				} catch(Throwable e) {
					BusEventErrorHandler.handleThrow(target, "onLoginAccountChanged", arg, e);
				}
			}
			if(arg instanceof IEntClient_onSvcConnectChange_EventArgs){
				try {
					target.onSvcConnectChange((IEntClient_onSvcConnectChange_EventArgs)arg);
				} catch(Throwable e) {
					BusEventErrorHandler.handleThrow(target, "onSvcConnectChange", arg, e);
				}
			}
			if(arg instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs){
				try {
					target.leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)arg);
				} catch(Throwable e) {
					BusEventErrorHandler.handleThrow(target, "leaveCurrentChannel", arg, e);
				}
			}
			if(arg instanceof IChannelLinkClient_onJoinChannelProgress_EventArgs){
				try {
					target.onJoinChannelProgress((IChannelLinkClient_onJoinChannelProgress_EventArgs)arg);
				} catch(Throwable e) {
					BusEventErrorHandler.handleThrow(target, "onJoinChannelProgress", arg, e);
				}
			}
		}
	}

	@Override
	public void bindEvent(final ChannelLinkAccountChangedHandle target) {
		// compareAndSet lets binding happen only once; a second bindEvent call while bound neither
		// replaces target nor adds duplicate subscriptions.
		if (invoke.compareAndSet(false, true)) {
			this.target = target;
			// Each subscription's Disposable is collected in mSniperDisposableList, and all four
			// subscriptions feed the same consumer.
			mSniperDisposableList.add(RxBus.getDefault().register(IAuthClient_onLoginAccountChanged_EventArgs.class, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onSvcConnectChange_EventArgs.class, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelProgress_EventArgs.class, true,true).subscribe(mProjectConsumer));
		}
	}
}
