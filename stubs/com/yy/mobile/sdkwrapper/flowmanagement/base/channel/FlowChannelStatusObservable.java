// Stands in for the flow SDK's state of its media channel; observers hear every change.
package com.yy.mobile.sdkwrapper.flowmanagement.base.channel;

import com.yy.mobile.sdkwrapper.flowmanagement.base.util.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlowChannelStatusObservable {
    public static final String TAG = "FlowChannelStatus";
    private static final FlowChannelStatusObservable INSTANCE = new FlowChannelStatusObservable();

    private final List<Observer> mObservers = new CopyOnWriteArrayList<>();
    private volatile FlowChannelState mState = FlowChannelState.LEAVED;

    public static FlowChannelStatusObservable getInstance() {
        return INSTANCE;
    }

    public void subscribe(Observer observer) {
        mObservers.add(observer);
    }

    public FlowChannelState getState() {
        return mState;
    }

    public void setState(FlowChannelState state) {
        mState = state;
        for (Observer observer : mObservers) {
            observer.onChange(TAG);
        }
    }
}
