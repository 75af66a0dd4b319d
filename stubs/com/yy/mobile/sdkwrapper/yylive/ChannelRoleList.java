// Stands in for the signalling SDK's reading of a user's roles, by sub-channel.
package com.yy.mobile.sdkwrapper.yylive;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelRoleList {
    private final List<SubChannelRole> mRoles = new ArrayList<>();

    public static ChannelRoleList parse(ChannelUserStruct user) {
        ChannelRoleList list = new ChannelRoleList();
        for (Map.Entry<Long, Integer> role : user.getRoles().entrySet()) {
            list.mRoles.add(new SubChannelRole(role.getKey(), role.getValue()));
        }
        return list;
    }

    public List<SubChannelRole> getSubChannelRoleList() {
        return mRoles;
    }
}
