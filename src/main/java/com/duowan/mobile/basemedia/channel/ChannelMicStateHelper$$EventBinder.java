/*
 * Connects ChannelMicStateHelper to RxBus: once bound, every MicStateInfoEventArgs on the bus is
 * passed to the helper's onMicStateInfoEventArgs. Events are handled only while invoke is true. A
 * Throwable from the handler goes to BusEventErrorHandler along with the handler name and the
 * event, so it does not propagate into the subscription.
 */
package com.duowan.mobile.basemedia.channel;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sdkwrapper.yylive.media.event.MicStateInfoEventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class ChannelMicStateHelper$$EventBinder extends EventProxy<ChannelMicStateHelper> {
    @Override
    public void projectEventConsume(Object event) {
        ChannelMicStateHelper jumpInfoPluginMeadia = target;
        if (invoke.get()) {
            if (event instanceof MicStateInfoEventArgs) {
                try {
                    jumpInfoPluginMeadia.onMicStateInfoEventArgs((MicStateInfoEventArgs) event);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(jumpInfoPluginMeadia, "onMicStateInfoEventArgs", event, throwable);
                }
            }
        }
    }

    @Override
    public void bindEvent(ChannelMicStateHelper jumpInfoPluginMeadia) {
        // compareAndSet lets only the first bind set the target and subscribe; repeated calls
        // while bound add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            target = jumpInfoPluginMeadia;
            mSniperDisposableList.add(RxBus.getDefault().register(MicStateInfoEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }
}
