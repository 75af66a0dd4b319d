// Stands in for the host's sniper event library: an object whose bus handlers can be bound and unbound.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
