// Stands in for the host app's event: the logged-in account changed
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onLoginAccountChanged_EventArgs {
    private final long oldUid;
    private final long newUid;

    public IAuthClient_onLoginAccountChanged_EventArgs(long oldUid, long newUid) {
        this.oldUid = oldUid;
        this.newUid = newUid;
    }

    public long getOldUid() {
        return oldUid;
    }

    public long getNewUid() {
        return newUid;
    }
}
