// Stands in for the host's state store: handles the actions of one class when they are dispatched.
package com.yy.mobile.model;

public interface Processor<A, R> {
    Class getActionClass();

    R process(A action);
}
