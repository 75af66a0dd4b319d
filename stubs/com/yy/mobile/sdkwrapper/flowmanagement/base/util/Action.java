// Stands in for the flow SDK's callback taking one value.
package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

public interface Action<T> {
    void run(T value);
}
