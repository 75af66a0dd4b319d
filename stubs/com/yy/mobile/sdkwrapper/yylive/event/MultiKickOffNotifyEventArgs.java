// Stands in for the signalling SDK's event: the login was taken over by another device
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffNotifyEventArgs {
    private final String reason;

    public MultiKickOffNotifyEventArgs(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
