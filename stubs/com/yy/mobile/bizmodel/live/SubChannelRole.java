// Stands in for the signalling SDK's role of a user in one sub-channel
package com.yy.mobile.bizmodel.live;

public class SubChannelRole {
    private final long subSid;
    private final int role;

    public SubChannelRole(long subSid, int role) {
        this.subSid = subSid;
        this.role = role;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getRole() {
        return role;
    }
}
