// Stands in for the flow SDK's observer of a state.
package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

public interface Observer {
    void onChange(String tag);
}
