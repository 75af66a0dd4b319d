/*
 * A text-chat service result: uid, sid, topSid, an int reason and extra props held as byte arrays
 * keyed by int.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

import android.util.SparseArray;

public class TextChatSvcResult extends com.yymobile.core.basechannel.MessageBase {
    public long uid;
    public long sid;
    public long topSid;
    public int reason;
    public SparseArray<byte[]> props;
}
