// Stands in for the signalling SDK's event: the admins of each sub-channel
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.Map;

public class SubChannelAdminListEventArgs {
    private final long sid;
    private final Map<Long, long[]> adminList;

    public SubChannelAdminListEventArgs(long sid, Map<Long, long[]> adminList) {
        this.sid = sid;
        this.adminList = adminList;
    }

    public long getSid() {
        return sid;
    }

    public Map<Long, long[]> getAdminList() {
        return adminList;
    }
}
