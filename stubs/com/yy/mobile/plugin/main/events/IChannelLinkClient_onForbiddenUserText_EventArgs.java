// Stands in for the host app's event: a user's text or voice was banned or allowed
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onForbiddenUserText_EventArgs {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean forbidden;
    private final int type;
    private final long admin;

    public IChannelLinkClient_onForbiddenUserText_EventArgs(long topSid, long subSid, long uid, boolean forbidden, int type, long admin) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.forbidden = forbidden;
        this.type = type;
        this.admin = admin;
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

    public boolean getForbidden() {
        return forbidden;
    }

    public int getType() {
        return type;
    }

    public long getAdmin() {
        return admin;
    }
}
