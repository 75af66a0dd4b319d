// Stands in for the host app's event: the text-banned users of a sub-channel
package com.yy.mobile.plugin.main.events;

import java.util.List;

public class IChannelLinkClient_onReqForbidUsersListRsp_EventArgs {
    private final long subSid;
    private final List<Long> forbiddenUids;

    public IChannelLinkClient_onReqForbidUsersListRsp_EventArgs(long subSid, List<Long> forbiddenUids) {
        this.subSid = subSid;
        this.forbiddenUids = forbiddenUids;
    }

    public long getSubSid() {
        return subSid;
    }

    public List<Long> getForbiddenUids() {
        return forbiddenUids;
    }
}
