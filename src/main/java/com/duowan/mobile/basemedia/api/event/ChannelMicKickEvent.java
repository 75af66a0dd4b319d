/*
 * An immutable event carrying the admin and uid values of a mic kick.
 */
package com.duowan.mobile.basemedia.api.event;

public class ChannelMicKickEvent {
    private final long admin;
    private final long uid;

    public ChannelMicKickEvent(long admin, long uid) {
        this.admin = admin;
        this.uid = uid;
    }

    public long getAdmin() {
        return admin;
    }

    public long getUid() {
        return uid;
    }
}
