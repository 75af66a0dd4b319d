/*
 * Connects a MicCardCoreImpl to RxBus. bindEvent subscribes one shared consumer to four event
 * types: joining a channel successfully, leaving the current channel, a TuoRen change and a mic
 * queue update. projectEventConsume passes each delivered object to the handler method for its
 * type. Each handler call is wrapped, so a Throwable goes to BusEventErrorHandler with the target
 * and method name instead of leaving the consumer.
 */
package com.duowan.mobile.basemedia.miccard;

import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

/**
 * Event Binder for type MicCardCoreImpl.
 */
public class MicCardCoreImpl$$EventBinder extends EventProxy<MicCardCoreImpl> {

    @Override
    public void projectEventConsume(Object o) {
        // Events are dropped whenever the invoke flag is false, which is the state until bindEvent
        // succeeds.
        if (!invoke.get())
            return;
        // Each type check stands alone, so an object matching several types would reach every
        // matching handler, in the order below.
        if (o instanceof OnJoinChannelSuccessForBaseMedia) {
            try {
                target.onJoinChannelSuccess(((OnJoinChannelSuccessForBaseMedia) o));
            } catch(Throwable e) {
                BusEventErrorHandler.handleThrow(target, "onJoinChannelSuccess", o, e);
            }
        }
        if (o instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            try {
                target.leaveCurrentChannel(((IChannelLinkClient_leaveCurrentChannel_EventArgs) o));
            } catch(Throwable e) {
                BusEventErrorHandler.handleThrow(target, "leaveCurrentChannel", o, e);
            }
        }
        if (o instanceof IChannelLinkClient_onChannelTuoRenChanged_EventArgs) {
            try {
                target.onChannelTuoRenChanged(((IChannelLinkClient_onChannelTuoRenChanged_EventArgs) o));
            } catch(Throwable e) {
                BusEventErrorHandler.handleThrow(target, "onChannelTuoRenChanged", o, e);
            }
        }
        if (o instanceof UpdateCurrentChannelMicQueueForBaseMedia) {
            try {
                target.updateCurrentChannelMicQueue(((UpdateCurrentChannelMicQueueForBaseMedia) o));
            } catch(Throwable e) {
                BusEventErrorHandler.handleThrow(target, "updateCurrentChannelMicQueue", o, e);
            }
        }
    }

    @Override
    public void bindEvent(MicCardCoreImpl mTarget) {
        // Only the first bindEvent while unbound stores the target and subscribes. Later calls
        // return without adding anything, and each subscription's Disposable is collected in
        // mSniperDisposableList.
        if (invoke.compareAndSet(false, true)) {
            this.target = mTarget;
            mSniperDisposableList.add(RxBus.getDefault().register(OnJoinChannelSuccessForBaseMedia.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onChannelTuoRenChanged_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(UpdateCurrentChannelMicQueueForBaseMedia.class, true).subscribe(mProjectConsumer));
        }
    }

}
