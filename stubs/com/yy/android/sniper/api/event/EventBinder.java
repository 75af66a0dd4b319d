// Stands in for the host's sniper event library: binds a target's bus handlers (generated $$EventBinder classes).
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(EventCompat target);

    void unBindEvent();
}
