// Stands in for the host app's store data of the channel joined.
package com.yymobile.core.channel;

public class ChannelData {
    public final long topASid;
    public final long topSid;
    public final long subSid;

    public ChannelData() {
        this(0, 0, 0);
    }

    public ChannelData(long topASid, long topSid, long subSid) {
        this.topASid = topASid;
        this.topSid = topSid;
        this.subSid = subSid;
    }
}
