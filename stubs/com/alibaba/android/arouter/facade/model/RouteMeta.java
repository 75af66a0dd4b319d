// Stands in for the host's router fork: one route of a plug-in's index.
package com.alibaba.android.arouter.facade.model;

import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.Map;

public class RouteMeta {
    private final RouteType mType;
    private final Class<?> mDestination;
    private final String mPath;
    private final String mGroup;
    private final String mDesc;

    private RouteMeta(RouteType type, Class<?> destination, String path, String group, String desc) {
        mType = type;
        mDestination = destination;
        mPath = path;
        mGroup = group;
        mDesc = desc;
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra, String desc) {
        return new RouteMeta(type, destination, path, group, desc);
    }

    public RouteType getType() {
        return mType;
    }

    public Class<?> getDestination() {
        return mDestination;
    }

    public String getPath() {
        return mPath;
    }

    public String getGroup() {
        return mGroup;
    }

    public String getDesc() {
        return mDesc;
    }
}
