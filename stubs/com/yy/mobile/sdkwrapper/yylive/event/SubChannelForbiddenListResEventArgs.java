// Stands in for the signalling SDK's event: the text-banned users of a sub-channel
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.List;

public class SubChannelForbiddenListResEventArgs {
    private final List<Long> forbiddenTextUsers;
    private final long subSid;

    public SubChannelForbiddenListResEventArgs(List<Long> forbiddenTextUsers, long subSid) {
        this.forbiddenTextUsers = forbiddenTextUsers;
        this.subSid = subSid;
    }

    public List<Long> getForbiddenTextUsers() {
        return forbiddenTextUsers;
    }

    public long getSubSid() {
        return subSid;
    }
}
