// Stands in for the host's login core.
package com.yy.mobile.bizmodel.login;

public interface ILoginCore {
    long getAnoymousUid();
}
