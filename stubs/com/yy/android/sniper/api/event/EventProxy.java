// Stands in for the host's sniper event library: the base of the generated $$EventBinder classes.
package com.yy.android.sniper.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class EventProxy<T> implements EventBinder {
    protected T target;
    protected final AtomicBoolean invoke = new AtomicBoolean(false);
    protected final List<Disposable> mSniperDisposableList = new ArrayList<>();
    protected final Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            projectEventConsume(event);
        }
    };
    protected final Consumer<Object> mPluginConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            pluginEventConsume(event);
        }
    };

    public abstract void bindEvent(T target);

    @SuppressWarnings("unchecked")
    @Override
    public final void bindEvent(EventCompat target) {
        bindEvent((T) target);
    }

    /** Events from the default bus. */
    public void projectEventConsume(Object event) {
    }

    /** Events from a plugin bus ({@link EventApi#getPluginBus(String)}). */
    public void pluginEventConsume(Object event) {
    }

    /**
     * Disposes every subscription and allows the next bindEvent to bind again.
     */
    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            disposable.dispose();
        }
        mSniperDisposableList.clear();
        invoke.set(false);
    }
}
