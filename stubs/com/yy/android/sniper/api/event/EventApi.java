// Stands in for the host's sniper event library: the named buses that plugins bring (such as "FlowRxBus").
package com.yy.android.sniper.api.event;

import com.yy.mobile.RxBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventApi {
    private static final Map<String, RxBus> sPluginBuses = new ConcurrentHashMap<>();

    public static Object getPluginBus(String name) {
        RxBus bus = sPluginBuses.get(name);
        if (bus == null) {
            sPluginBuses.putIfAbsent(name, new RxBus());
            bus = sPluginBuses.get(name);
        }
        return bus;
    }
}
