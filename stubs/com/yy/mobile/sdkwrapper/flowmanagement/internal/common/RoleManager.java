// Stands in for the flow SDK's media role of the user.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.common;

public class RoleManager {
    private static final RoleManager INSTANCE = new RoleManager();

    private volatile boolean mAnchorRole;

    public static RoleManager getInstance() {
        return INSTANCE;
    }

    public void setAnchorRole() {
        mAnchorRole = true;
    }

    public boolean isAnchorRole() {
        return mAnchorRole;
    }
}
