// Stands in for the signalling SDK's event: a user's voice (type 0) or text (type 1) was banned or allowed
package com.yy.mobile.sdkwrapper.yylive.event;

public class ForbitUserEventArgs {
    private final int type;
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final long admin;
    private final boolean forbidden;

    public ForbitUserEventArgs(int type, long topSid, long subSid, long uid, long admin, boolean forbidden) {
        this.type = type;
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.admin = admin;
        this.forbidden = forbidden;
    }

    public int getType() {
        return type;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public long getAdmin() {
        return admin;
    }

    public boolean isForbidden() {
        return forbidden;
    }
}
