// Stands in for the signalling SDK's event: users were added to or removed from the speak white list
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.List;

public class ChangeUsersInSpeakWhiteListEventArgs {
    private final long sid;
    private final long subSid;
    private final long admin;
    private final List<Long> uids;
    private final boolean addToWhiteList;

    public ChangeUsersInSpeakWhiteListEventArgs(long sid, long subSid, long admin, List<Long> uids, boolean addToWhiteList) {
        this.sid = sid;
        this.subSid = subSid;
        this.admin = admin;
        this.uids = uids;
        this.addToWhiteList = addToWhiteList;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getAdmin() {
        return admin;
    }

    public List<Long> getUids() {
        return uids;
    }

    public boolean isAddToWhiteList() {
        return addToWhiteList;
    }
}
