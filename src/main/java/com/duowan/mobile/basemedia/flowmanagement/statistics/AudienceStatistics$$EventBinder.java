/*
 * Routes bus events to the AudienceStatistics singleton's handlers. bindEvent subscribes three
 * event types on the default RxBus to mProjectConsumer and two types on the bus registered as
 * "FlowRxBus" to mPluginConsumer, and keeps every subscription in mSniperDisposableList.
 * projectEventConsume handles the default-bus types and pluginEventConsume the flow-bus types.
 * Each picks the handler by instanceof and runs it inside its own try block. Both consumers do
 * nothing until bindEvent has set invoke to true.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics;

import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameRenderNotifyEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamArriveCompatEvent;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class AudienceStatistics$$EventBinder extends EventProxy<AudienceStatistics> {
    public AudienceStatistics$$EventBinder() {
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false, such as before bindEvent has run, are dropped
        // without reaching the target.
        if (!invoke.get()) return;

        // These are separate ifs, not else-ifs, so an object that is an instance of more than one
        // listed type reaches each matching handler in turn.
        if (event instanceof AudienceVideoPlayStatusEvent) {
            try {
                ((AudienceStatistics) target).onVideoPlayStatusChanged((AudienceVideoPlayStatusEvent) event);
            } catch (Throwable t) {
                // Catching Throwable keeps a failing handler from throwing out of this method. The
                // failure goes to BusEventErrorHandler with the handler's name and the event that
                // caused it.
                BusEventErrorHandler.handleThrow(target, "onVideoPlayStatusChanged", event, t);
            }
        }

        if (event instanceof OnJoinChannelSuccessForBaseMedia) {
            try {
                ((AudienceStatistics) target).onJoinChannelSuccess((OnJoinChannelSuccessForBaseMedia) event);
            } catch (Throwable t) {
                BusEventErrorHandler.handleThrow(target, "onJoinChannelSuccess", event, t);
            }
        }

        if (event instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            try {
                ((AudienceStatistics) target).leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs) event);
            } catch (Throwable t) {
                BusEventErrorHandler.handleThrow(target, "leaveCurrentChannel", event, t);
            }
        }
    }

    public void pluginEventConsume(Object event) {
        if (!invoke.get()) return;

        // The flow-bus types are dispatched the same way as the default-bus types above, each
        // behind its own error guard.
        if (event instanceof FirstFrameRenderNotifyEvent) {
            try {
                ((AudienceStatistics) target).onFirstFrameSee((FirstFrameRenderNotifyEvent) event);
            } catch (Throwable t) {
                BusEventErrorHandler.handleThrow(target, "onFirstFrameSee", event, t);
            }
        }

        if (event instanceof VideoStreamArriveCompatEvent) {
            try {
                ((AudienceStatistics) target).onVideoStreamArrive((VideoStreamArriveCompatEvent) event);
            } catch (Throwable t) {
                BusEventErrorHandler.handleThrow(target, "onVideoStreamArrive", event, t);
            }
        }
    }

    @Override
    public void bindEvent(AudienceStatistics t) {
        // compareAndSet lets only the first call bind while invoke is true. A repeated bindEvent
        // neither replaces the target nor registers the handlers a second time.
        if (invoke.compareAndSet(false, true)) {
            target = t;
            // Each subscription's disposable is stored so that the binder can later release it.
            mSniperDisposableList.add(RxBus.getDefault().register(AudienceVideoPlayStatusEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(OnJoinChannelSuccessForBaseMedia.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));

            // If no "FlowRxBus" is registered, or it is not an RxBus, the first-frame and
            // stream-arrive handlers are not subscribed, and no error is raised.
            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("FlowRxBus")).register(FirstFrameRenderNotifyEvent.class, true, true).subscribe(mPluginConsumer));
            }

            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof RxBus) {
                mSniperDisposableList.add(((RxBus) EventApi.getPluginBus("FlowRxBus")).register(VideoStreamArriveCompatEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
