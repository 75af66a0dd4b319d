// Stands in for the host's router fork: the kinds of route.
package com.alibaba.android.arouter.facade.enums;

public enum RouteType {
    /**
     * This stub has only these four kinds and no id or class name for each, unlike ARouter's
     * RouteType.
     */
    ACTIVITY, SERVICE, PROVIDER, FRAGMENT
}
