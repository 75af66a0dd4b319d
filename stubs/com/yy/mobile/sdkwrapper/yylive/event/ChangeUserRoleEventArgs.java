// Stands in for the signalling SDK's event: a user's role changed
package com.yy.mobile.sdkwrapper.yylive.event;

public class ChangeUserRoleEventArgs {
    private final long sid;
    private final long subSid;
    private final long uid;
    private final int role;

    public ChangeUserRoleEventArgs(long sid, long subSid, long uid, int role) {
        this.sid = sid;
        this.subSid = subSid;
        this.uid = uid;
        this.role = role;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }
}
