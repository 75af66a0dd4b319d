// Stands in for the host's router fork: one route of a plug-in's index.
package com.alibaba.android.arouter.facade.model;

import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.Map;

public class RouteMeta {
    private final Class<?> mDestination;

    private RouteMeta(Class<?> destination) {
        mDestination = destination;
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra, String desc) {
        // This stub keeps only the destination; ARouter's RouteMeta also keeps type, path and
        // group.
        return new RouteMeta(destination);
    }

    public Class<?> getDestination() {
        return mDestination;
    }
}
