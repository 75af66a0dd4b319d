// Stands in for the host's subscription core.
package com.yymobile.core.subscribe;

public interface ISubscribeCore {
    void querySubscribe(long uid);
}
