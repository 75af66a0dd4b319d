// Stands in for the host app's event bus: one process-wide bus on RxJava, delivering by event class.
package com.yy.mobile;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * Delivers the event to every current subscriber of its class; nothing is kept for later ones.
     */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * The events of the given type, delivered on the posting thread.
     */
    public <T> Flowable<T> register(Class<T> eventType) {
        return mBus.ofType(eventType).onBackpressureBuffer();
    }

    public <T> Flowable<T> register(Class<T> eventType, boolean unused) {
        return register(eventType, unused, false);
    }

    /**
     * A {@code @BusEvent(sync = true)} handler is called on the posting thread, any other one
     * later on the main thread.
     */
    public <T> Flowable<T> register(Class<T> eventType, boolean unused, boolean sync) {
        return sync ? register(eventType) : register(eventType).observeOn(AndroidSchedulers.mainThread());
    }
}
