// Stands in for the host's state store: dispatch reduces the state at once, hands the action to the
// registered processors and the interested listeners, then emits it to current observers.
package com.yy.mobile.baseapi.model.store;

import com.yy.mobile.baseapi.model.store.action.YYState_AfterPrivacyAndPermissionAction;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelDataAction;
import com.yy.mobile.baseapi.model.store.action.YYState_ChannelStateAction;
import com.yy.mobile.baseapi.model.store.action.YYState_YoungModuleAction;
import com.yy.mobile.model.Processor;
import com.yy.mobile.model.StateAction;
import com.yy.mobile.model.StateChangedEventArgs;
import com.yy.mobile.model.StateChangedListener2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public enum YYStore {
    INSTANCE;

    private final YYState mState = new YYState();
    private final List<Processor> mProcessors = new CopyOnWriteArrayList<>();
    private final List<StateChangedListener2<YYState>> mListeners = new CopyOnWriteArrayList<>();
    private final Subject<StateChangedEventArgs<YYState>> mChanges =
            PublishSubject.<StateChangedEventArgs<YYState>>create().toSerialized();

    public YYState getState() {
        return mState;
    }

    @SuppressWarnings("unchecked")
    public void dispatch(StateAction action) {
        synchronized (mState) {
            if (action instanceof YYState_ChannelStateAction) {
                mState.channelState = ((YYState_ChannelStateAction) action).getChannelState();
            } else if (action instanceof YYState_ChannelDataAction) {
                mState.channelData = ((YYState_ChannelDataAction) action).getChannelData();
            } else if (action instanceof YYState_YoungModuleAction) {
                mState.youngModule = ((YYState_YoungModuleAction) action).isYoungModule();
            } else if (action instanceof YYState_AfterPrivacyAndPermissionAction) {
                mState.afterPrivacyAndPermission = true;
            }
        }
        for (Processor processor : mProcessors) {
            if (processor.getActionClass().isInstance(action)) {
                processor.process(action);
            }
        }
        StateChangedEventArgs<YYState> eventArgs = new StateChangedEventArgs<>(action, mState);
        for (StateChangedListener2<YYState> listener : mListeners) {
            if (listener.getInterestedActionTypes().contains(action.getClass())) {
                listener.onStateChanged(eventArgs);
            }
        }
        mChanges.onNext(eventArgs);
    }

    public void subscribe(StateChangedListener2<YYState> listener) {
        mListeners.add(listener);
    }

    public void registerProcessor(Processor<?, ?> processor) {
        mProcessors.add(processor);
    }

    public Observable<StateChangedEventArgs<YYState>> getObservable() {
        return mChanges;
    }
}
