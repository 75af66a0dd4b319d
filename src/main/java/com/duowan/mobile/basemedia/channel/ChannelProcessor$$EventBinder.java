/*
 * Connects ChannelProcessor to RxBus for two events: a request to leave the channel goes to
 * onIActiveRequestLeaveChannel_EventArgs, and an add-top-mic event goes to onAddTopMicEvent. Both
 * event classes feed one consumer, and projectEventConsume picks the handler with instanceof
 * checks. Handlers run only while invoke is true.
 */
package com.duowan.mobile.basemedia.channel;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IActiveRequestLeaveChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAddTopMic_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class ChannelProcessor$$EventBinder extends EventProxy<ChannelProcessor> {
    @Override
    public void projectEventConsume(Object event) {
        ChannelProcessor jumpInfoPluginMeadia = target;
        if (invoke.get()) {
            // Each event type has its own try block, so a Throwable is reported to
            // BusEventErrorHandler under the name of the handler that threw it.
            if (event instanceof IActiveRequestLeaveChannel_EventArgs) {
                try {
                    jumpInfoPluginMeadia.onIActiveRequestLeaveChannel_EventArgs((IActiveRequestLeaveChannel_EventArgs) event);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(jumpInfoPluginMeadia, "onIActiveRequestLeaveChannel_EventArgs", event, throwable);
                }
            }
            // This is a separate check, not an else, so an object matching both types would reach
            // both handlers.
            if (event instanceof IChannelLinkClient_onAddTopMic_EventArgs) {
                try {
                    jumpInfoPluginMeadia.onAddTopMicEvent((IChannelLinkClient_onAddTopMic_EventArgs) event);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(jumpInfoPluginMeadia, "onAddTopMicEvent", event, throwable);
                }
            }
        }
    }

    @Override
    public void bindEvent(ChannelProcessor jumpInfoPluginMeadia) {
        // Only the first bind sets the target and registers the two subscriptions; further calls
        // while bound do nothing.
        if (invoke.compareAndSet(false, true)) {
            target = jumpInfoPluginMeadia;
            mSniperDisposableList.add(RxBus.getDefault().register(IActiveRequestLeaveChannel_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onAddTopMic_EventArgs.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
