/*
 * Routes RxBus events to a ForeBackGroundEventHandlerImpl. bindEvent subscribes one shared
 * consumer to the two fore/background event types. projectEventConsume then sends each delivered
 * object, by its type, to the matching handler method. A Throwable from a handler is passed to
 * BusEventErrorHandler along with the target and the method name.
 */
package com.duowan.mobile.basemedia.forebackground;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onBack2foreground_EventArgs;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onFore2background_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

/**
 * Event Binder for type ForeBackGroundEventHandlerImpl.
 */
public class ForeBackGroundEventHandlerImpl$$EventBinder extends EventProxy<ForeBackGroundEventHandlerImpl> {

    @Override
    public void projectEventConsume(Object o) {
        // Events that arrive while the invoke flag is false are dropped, and the flag is only set
        // to true by bindEvent.
        if (!invoke.get())
            return;
        if (o instanceof IForeBackgroundClient_onFore2background_EventArgs) {
            try {
                target.onFore2BackgroundEvent(((IForeBackgroundClient_onFore2background_EventArgs) o));
            } catch(Throwable e) {
                BusEventErrorHandler.handleThrow(target, "onFore2BackgroundEvent", o, e);
            }
        }
        // This is a separate if rather than an else-if, so an object of both types would reach
        // both handlers.
        if (o instanceof IForeBackgroundClient_onBack2foreground_EventArgs) {
            try {
                target.onBack2ForegroundEvent(((IForeBackgroundClient_onBack2foreground_EventArgs) o));
            } catch(Throwable e) {
                BusEventErrorHandler.handleThrow(target, "onBack2ForegroundEvent", o, e);
            }
        }
    }

    @Override
    public void bindEvent(ForeBackGroundEventHandlerImpl mTarget) {
        // compareAndSet makes the binding happen once. A second bindEvent while bound adds no
        // subscriptions and keeps the first target.
        if (invoke.compareAndSet(false, true)) {
            this.target = mTarget;
            mSniperDisposableList.add(RxBus.getDefault().register(IForeBackgroundClient_onFore2background_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IForeBackgroundClient_onBack2foreground_EventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

}
