// Stands in for the signalling SDK's event: the mic queue of a channel changed; the type number tells which change.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusChangeEventArgs {
    private final long channelId;
    private final int mMicEvtType;

    public MicStatusChangeEventArgs(long channelId, int micEvtType) {
        this.channelId = channelId;
        this.mMicEvtType = micEvtType;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getmMicEvtType() {
        return mMicEvtType;
    }
}
