/*
 * Routes bus events to LiveFilterCoreImpl. bindEvent registers the login-success and channel-join
 * event types, both feeding one consumer. projectEventConsume then checks each event's type and
 * calls the matching handler on the bound target.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginSucceed_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class LiveFilterCoreImpl$$EventBinder extends EventProxy<LiveFilterCoreImpl> {

    public void projectEventConsume(final Object event) {
        // While the binder is unbound, invoke is false and incoming events are dropped.
        if (!invoke.get()) return;

        if (event instanceof IAuthClient_onLoginSucceed_EventArgs) {

            try {
                ((LiveFilterCoreImpl) target).onLoginSucceed(((IAuthClient_onLoginSucceed_EventArgs) event));
            } catch (Throwable ex) {
                // A throwing handler is passed to the error handler instead of propagating, so
                // later events still reach the target.
                BusEventErrorHandler.handleThrow(target, "onLoginSucceed", event, ex);
            }

        }

        if (event instanceof OnJoinChannelSuccessForBaseMedia) {

            try {
                ((LiveFilterCoreImpl) target).onJoinChannelSuccess(((OnJoinChannelSuccessForBaseMedia) event));
            } catch (Throwable ex) {
                BusEventErrorHandler.handleThrow(target, "onJoinChannelSuccess", event, ex);
            }

        }

    }

    @Override
    public void bindEvent(LiveFilterCoreImpl owner) {
        // compareAndSet makes the first call bind and turns any later call into a no-op until
        // invoke is reset.
        if (invoke.compareAndSet(false, true)) {
            this.target = owner;

            mSniperDisposableList.add(RxBus.getDefault().register(IAuthClient_onLoginSucceed_EventArgs.class, true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(RxBus.getDefault().register(OnJoinChannelSuccessForBaseMedia.class, true).subscribe(mProjectConsumer));

        }
    }
}
