/*
 * Wraps the ChannelAdminListInfo of a role change for subscribers. The reference is final, but the
 * object itself is shared as given, not copied.
 */
package com.duowan.mobile.basemedia.api.event;

import com.yymobile.core.channel.ChannelAdminListInfo;

public class IChannelLinkClient_onChannelAdminRolesChange_EventArgs {
    private final ChannelAdminListInfo adminListInfo;

    public IChannelLinkClient_onChannelAdminRolesChange_EventArgs(ChannelAdminListInfo adminListInfo) {
        this.adminListInfo = adminListInfo;
    }

    public ChannelAdminListInfo getAdminListInfo() {
        return adminListInfo;
    }
}
