/*
 * Holds events in mHeldEvents while PluginEntLiveUtil.getPluginACore() returns null, and forwards
 * them to the default RxBus once it does not. postNeedLivePluginState posts one event directly and
 * sends the other through the same buffer. clearAllEvents empties the buffer.
 */
package com.duowan.mobile.basemedia.api;

import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.yy.mobile.RxBus;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the events meant for the live plugin: while the plugin is not loaded they are held, and
 * they go out, in order, with the next event posted once it is; leaving a channel drops them.
 */
public enum BaseMediaRxBusApi {
    INSTANCE;

    private static final String TAG = "BaseMediaRxBusApi";

    /**
     * Guarded by its own monitor. It only keeps entries from one call to the next while the plugin
     * core is null.
     */
    private final List<Object> mHeldEvents = new ArrayList<>();

    public void postEvent(Object event) {
        List<Object> events;
        synchronized (mHeldEvents) {
            mHeldEvents.add(event);
            if (PluginEntLiveUtil.getPluginACore() == null) {
                MLog.info(TAG, "live plugin not ready, hold %s", event);
                return;
            }
            // The list is copied and cleared under the lock, then posted outside it, so a
            // concurrent postEvent never waits on bus delivery. For example, with A and B held,
            // posting C once the core is ready sends A, B, C.
            events = new ArrayList<>(mHeldEvents);
            mHeldEvents.clear();
        }
        for (Object held : events) {
            RxBus.getDefault().post(held);
        }
    }

    /**
     * The base-media event goes out at once to the module's own listeners; the plugin event
     * follows as {@link #postEvent(Object)} does.
     */
    public void postNeedLivePluginState(Object baseMediaEvent, Object pluginEvent) {
        RxBus.getDefault().post(baseMediaEvent);
        postEvent(pluginEvent);
    }

    public void clearAllEvents() {
        synchronized (mHeldEvents) {
            mHeldEvents.clear();
        }
    }
}
