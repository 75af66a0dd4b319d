// Stands in for the host's ent channel client.
package com.yymobile.core.ent;

public interface IEntClient {
    enum SvcConnectState {
        STATE_CONNECTING, STATE_READY, STATE_ERROR
    }
}
