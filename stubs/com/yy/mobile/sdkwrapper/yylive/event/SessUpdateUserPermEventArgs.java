// Stands in for the signalling SDK's event: a user's permissions changed.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.Set;

public class SessUpdateUserPermEventArgs {
    private final long uid;
    private final Set<Integer> permissions;

    public SessUpdateUserPermEventArgs(long uid, Set<Integer> permissions) {
        this.uid = uid;
        this.permissions = permissions;
    }

    public long getUid() {
        return uid;
    }

    public boolean hasPermission(int permission) {
        return permissions.contains(permission);
    }
}
