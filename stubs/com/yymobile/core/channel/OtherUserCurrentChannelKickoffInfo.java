// Stands in for the host app's model of another user's kick-off.
package com.yymobile.core.channel;

public class OtherUserCurrentChannelKickoffInfo {
    public long uid;
    public long mAdmin;
    public int secs;
    public String reason;
    public long toSubSid;
    public int kickType;

    @Override
    public String toString() {
        return "OtherUserCurrentChannelKickoffInfo{uid=" + uid + ", mAdmin=" + mAdmin + ", secs=" + secs
                + ", reason='" + reason + '\'' + ", toSubSid=" + toSubSid + ", kickType=" + kickType + '}';
    }
}
