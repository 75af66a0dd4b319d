/*
 * Routes bus events to the matching handlers of one AudienceVideoProcessStatistics. bindEvent
 * stores the target and subscribes four video event types on the default RxBus to
 * mProjectConsumer, and the preload start event on the bus named FlowRxBus to mPluginConsumer.
 * projectEventConsume and pluginEventConsume then test each event's type and call the handler for
 * it. The invoke flag that bindEvent sets gates both consume methods, so events are dropped until
 * binding has happened.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics.audiencevideo;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class AudienceVideoProcessStatistics$$EventBinder extends EventProxy<AudienceVideoProcessStatistics> {
    public void projectEventConsume(Object event) {
        // Nothing is delivered while invoke is false, which is the case before bindEvent has run.
        if (invoke.get()) {
            // These are separate ifs, not else-ifs, so every check is tried for every event. A
            // Throwable from a handler is caught and passed to BusEventErrorHandler with the
            // handler's name, so it does not escape into the bus subscription.
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewStartEvent) {
                try {
                    target.onAddVideoViewStart((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewStartEvent)event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onAddVideoViewStart", event, e);
                }
            }
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewEndEvent) {
                try {
                    target.onAddVideoViewEnd((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewEndEvent)event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onAddVideoViewEnd", event, e);
                }
            }
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent) {
                try {
                    target.onPlayStatusChanged((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent)event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onPlayStatusChanged", event, e);
                }
            }
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent) {
                try {
                    target.onNoVideoStreamEvent((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent)event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onNoVideoStreamEvent", event, e);
                }
            }
        }
    }

    public void pluginEventConsume(Object event) {
        // Same gate as above; only the preload start event is handled on this path.
        if (invoke.get()) {
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.api.audience.preload.VideoPreloadStartEvent) {
                try {
                    target.onStartPreload((com.yy.mobile.sdkwrapper.flowmanagement.api.audience.preload.VideoPreloadStartEvent)event);
                } catch (Throwable e) {
                    BusEventErrorHandler.handleThrow(target, "onStartPreload", event, e);
                }
            }
        }
    }

    @Override
    public void bindEvent(final AudienceVideoProcessStatistics t) {
        // compareAndSet lets binding happen once: a second call, even with another target, adds no
        // subscriptions and keeps the first target.
        if (invoke.compareAndSet(false, true)) {
            target = t;
            // Each Disposable goes into mSniperDisposableList, the list that holds every
            // subscription this binding makes.
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewStartEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview.AudienceVideoAddViewEndEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent.class, true, true).subscribe(mProjectConsumer));
            // The preload subscription after this line depends on a bus registered under
            // FlowRxBus. If that lookup returns null or something other than an RxBus, the
            // subscription is skipped and this binder never calls onStartPreload.
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent.class, true, true).subscribe(mProjectConsumer));
        // Load RxBus from EventApi#getPluginBus(java.lang.String)
        if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof com.yy.mobile.RxBus)
        mSniperDisposableList.add(((RxBus)EventApi.getPluginBus("FlowRxBus")).register(com.yy.mobile.sdkwrapper.flowmanagement.api.audience.preload.VideoPreloadStartEvent.class, true, true).subscribe(mPluginConsumer));
        }
    }
}
