// Stands in for the host app's message: a channel text message.
package com.yymobile.core.basechannel;

import android.util.SparseArray;

public class SessOnText extends MessageBase {
    public long subSid;
    public long uid;
    public String nickname;
    public String text;
    public SparseArray<byte[]> extInfo = new SparseArray<>();

    @Override
    public String toString() {
        return "SessOnText{subSid=" + subSid + ", uid=" + uid + ", nickname='" + nickname + "', text='" + text + "'}";
    }
}
