// Stands in for the signalling SDK's event: the answer with a user's permissions.
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.Set;

public class UserPermissionsResEventArgs {
    private final long uid;
    private final Set<Integer> permissions;

    public UserPermissionsResEventArgs(long uid, Set<Integer> permissions) {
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
