// Stands in for the host app's event: the login was kicked off
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onKickOff_EventArgs {
    private final byte[] strReason;
    private final int uReason;

    public IAuthClient_onKickOff_EventArgs(byte[] strReason, int uReason) {
        this.strReason = strReason;
        this.uReason = uReason;
    }

    public byte[] getStrReason() {
        return strReason;
    }

    public int getUReason() {
        return uReason;
    }
}
