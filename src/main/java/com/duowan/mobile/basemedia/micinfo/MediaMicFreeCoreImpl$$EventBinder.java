/*
 * Connects a MediaMicFreeCoreImpl instance to RxBus. bindEvent subscribes the inherited
 * mProjectConsumer to six event classes. projectEventConsume sends each incoming object, by its
 * runtime type, to the handler method of the same name on target. The invoke flag gates both
 * steps: it makes binding happen once until the flag is reset, and it stops dispatch while the
 * binder is not bound.
 */
package com.duowan.mobile.basemedia.micinfo;

import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestDetailUserInfo_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.media.event.MicStateInfoEventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class MediaMicFreeCoreImpl$$EventBinder extends EventProxy<MediaMicFreeCoreImpl> {
    public void projectEventConsume(Object o) {
        // Events that arrive while the flag is false are ignored silently, so a target that has
        // been unbound gets no further calls.
        if (invoke.get()){
            // These are independent ifs, not else-ifs. An object that is an instance of several of
            // these classes is delivered to every matching handler, in this order.
            if (o instanceof IUserClient_onRequestDetailUserInfo_EventArgs) {
                try {
                    target.onRequestDetailUserInfo((IUserClient_onRequestDetailUserInfo_EventArgs)o);
                } catch (Throwable throwable) {
                    // The throwable is caught per handler and passed on with the handler's name.
                    // It is not rethrown, so a failing handler neither stops the later type checks
                    // nor reaches the bus subscription.
                    BusEventErrorHandler.handleThrow(target, "onRequestDetailUserInfo", o, throwable);
                }
            }
            if (o instanceof IChannelLinkClient_updateCurrentChannelInfo_EventArgs) {
                try {
                    target.updateCurrentChannelInfo((IChannelLinkClient_updateCurrentChannelInfo_EventArgs)o);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "updateCurrentChannelInfo", o, throwable);
                }
            }
            if (o instanceof MicStateInfoEventArgs) {
                try {
                    target.onUpdateSelfMicState((MicStateInfoEventArgs)o);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onUpdateSelfMicState", o, throwable);
                }
            }
            if (o instanceof OnJoinChannelSuccessForBaseMedia) {
                try {
                    target.onJoinChannelSuccess((OnJoinChannelSuccessForBaseMedia)o);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onJoinChannelSuccess", o, throwable);
                }
            }
            if (o instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
                try {
                    target.leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)o);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "leaveCurrentChannel", o, throwable);
                }
            }
            if (o instanceof IChannelLinkClient_onChannelTuoRenChanged_EventArgs) {
                try {
                    target.onChannelTuoRenChanged((IChannelLinkClient_onChannelTuoRenChanged_EventArgs)o);
                } catch (Throwable throwable) {
                    BusEventErrorHandler.handleThrow(target, "onChannelTuoRenChanged", o, throwable);
                }
            }
        }
    }

    @Override
    public void bindEvent(MediaMicFreeCoreImpl mediamicfreecoreimpl) {
        // compareAndSet makes a second bindEvent call a no-op while already bound, which prevents
        // duplicate subscriptions that would deliver each event twice.
        if (invoke.compareAndSet(false, true)){
            target = mediamicfreecoreimpl;
            // Each Disposable is kept in mSniperDisposableList so that all six subscriptions can
            // be released together when unbinding.
            mSniperDisposableList.add(RxBus.getDefault().register(IUserClient_onRequestDetailUserInfo_EventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_updateCurrentChannelInfo_EventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(MicStateInfoEventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(OnJoinChannelSuccessForBaseMedia.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onChannelTuoRenChanged_EventArgs.class, true)
                    .subscribe(mProjectConsumer));
        }
    }
}
