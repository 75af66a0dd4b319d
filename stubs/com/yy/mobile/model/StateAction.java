// Stands in for the host's state store: an action dispatched on a store.
package com.yy.mobile.model;

public interface StateAction {
}
