// Stands in for the host's state store: told of the actions of the classes it names.
package com.yy.mobile.model;

import java.util.List;

public interface StateChangedListener2<S> {
    List<Class<? extends StateAction>> getInterestedActionTypes();

    void onStateChanged(StateChangedEventArgs<S> eventArgs);
}
