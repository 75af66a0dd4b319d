// Stands in for the signalling SDK's event: the text of a sub-channel was banned (2), allowed (1) or banned for visitors (3)
package com.yy.mobile.sdkwrapper.yylive.event;

public class ForbitTextEventArgs {
    private final long sid;
    private final long subSid;
    private final long admin;
    private final int status;

    public ForbitTextEventArgs(long sid, long subSid, long admin, int status) {
        this.sid = sid;
        this.subSid = subSid;
        this.admin = admin;
        this.status = status;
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

    public int getStatus() {
        return status;
    }
}
