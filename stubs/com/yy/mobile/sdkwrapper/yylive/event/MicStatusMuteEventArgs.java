// Stands in for the signalling SDK's event: the top mic was muted or released (mic event type 12).
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusMuteEventArgs extends MicStatusChangeEventArgs {
    public static final int TYPE = 12;
    private final long uid;
    private final boolean mute;
    private final int time;

    public MicStatusMuteEventArgs(long channelId, long uid, boolean mute, int time) {
        super(channelId, TYPE);
        this.uid = uid;
        this.mute = mute;
        this.time = time;
    }

    public long getUid() {
        return uid;
    }

    public boolean isMute() {
        return mute;
    }

    public int getTime() {
        return time;
    }
}
