// Stands in for the signalling SDK's event: the logged-in user's roles
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.SubChannelRole;
import java.util.List;

public class UserRoleChangeEventArgs {
    private final long sid;
    private final long uid;
    private final List<SubChannelRole> subChannelRoles;

    public UserRoleChangeEventArgs(long sid, long uid, List<SubChannelRole> subChannelRoles) {
        this.sid = sid;
        this.uid = uid;
        this.subChannelRoles = subChannelRoles;
    }

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public List<SubChannelRole> getSubChannelRoles() {
        return subChannelRoles;
    }
}
