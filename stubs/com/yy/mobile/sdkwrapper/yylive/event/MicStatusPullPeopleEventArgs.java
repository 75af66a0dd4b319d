// Stands in for the signalling SDK's event: an admin pulled a user onto the mic queue (mic event type 11).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusPullPeopleEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 11;
    private final long uid;
    private final long admin;

    public MicStatusPullPeopleEventArgs(long channelId, long uid, long admin) {
        super(channelId, TYPE);
        this.uid = uid;
        this.admin = admin;
    }

    public long getUid() {
        return uid;
    }

    public long getAdmin() {
        return admin;
    }
}
