// Stands in for the signalling SDK's event: joining the mic queue was disabled or enabled (mic event type 5).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusForbiddenEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 5;
    private final long admin;
    private final boolean fobidden;

    public MicStatusForbiddenEventArgs(long channelId, long admin, boolean fobidden) {
        super(channelId, TYPE);
        this.admin = admin;
        this.fobidden = fobidden;
    }

    public long getAdmin() {
        return admin;
    }

    public boolean isFobidden() {
        return fobidden;
    }
}
