// Stands in for the host app's event: a user's role changed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.AdminInfo;

public class IChannelLinkClient_onChannelRolesChange_EventArgs {
    private final long uid;
    private final AdminInfo adminInfo;
    private final boolean isUp;

    public IChannelLinkClient_onChannelRolesChange_EventArgs(long uid, AdminInfo adminInfo, boolean isUp) {
        this.uid = uid;
        this.adminInfo = adminInfo;
        this.isUp = isUp;
    }

    public long getUid() {
        return uid;
    }

    public AdminInfo getAdminInfo() {
        return adminInfo;
    }

    public boolean getIsUp() {
        return isUp;
    }
}
