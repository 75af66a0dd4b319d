// Stands in for the host app's event: the ent service connection changed
package com.yymobile.core.ent.event;

import com.yymobile.core.ent.IEntClient;

public class IEntClient_onSvcConnectChange_EventArgs {
    private final IEntClient.SvcConnectState state;

    public IEntClient_onSvcConnectChange_EventArgs(IEntClient.SvcConnectState state) {
        this.state = state;
    }

    public IEntClient.SvcConnectState getState() {
        return state;
    }
}
