/*
 * Connects a RoleChanger to RxBus events of type SwitchSystemEventArgs and forwards each one to
 * the target's shouldSwitchSystem. Binding subscribes once and keeps the disposable in
 * mSniperDisposableList. Events are forwarded only while invoke is set, and errors are routed to
 * BusEventErrorHandler.
 */
package com.duowan.mobile.basemedia.channel.role

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.sdkwrapper.yylive.media.event.SwitchSystemEventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `RoleChanger$$EventBinder` : EventProxy<RoleChanger?>() {

    override fun bindEvent(target: RoleChanger?) {
        // compareAndSet lets only a call made while invoke is false store the target and
        // subscribe, so repeated bindEvent calls add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(
                RxBus.getDefault().register(SwitchSystemEventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
        }
    }

    override fun projectEventConsume(event: Any) {
        // Events that arrive while invoke is false are dropped.
        if (invoke.get()) {

            if (event is SwitchSystemEventArgs) {
                try {
                    target!!.shouldSwitchSystem(
                        event
                    )
                } catch (e: Throwable) {
                    // The handler's throwables are caught and reported with the method name, so
                    // they do not reach the subscription.
                    BusEventErrorHandler.handleThrow(
                        target,
                        "shouldSwitchSystem",
                        event,
                        e
                    )
                }
            }

        }
    }
}
