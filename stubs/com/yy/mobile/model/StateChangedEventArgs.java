// Stands in for the host's state store: an action and the state after it.
package com.yy.mobile.model;

public class StateChangedEventArgs<S> {
    public final StateAction action;
    public final S state;

    public StateChangedEventArgs(StateAction action, S state) {
        this.action = action;
        this.state = state;
    }
}
