// Stands in for the host app's message: the channel was taken over by another device of the user.
package com.yymobile.core.basechannel;

public class SessMultiKick extends MessageBase {
    public long mSid;
    public byte[] mKickContext;
}
