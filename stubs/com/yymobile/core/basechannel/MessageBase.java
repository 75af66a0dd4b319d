// Stands in for the host app's base of the messages the channel server sends.
package com.yymobile.core.basechannel;

import java.io.Serializable;

public class MessageBase implements Serializable {
    public long topSid;
    public long aSid;
    public String ctx;

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public void setASid(long aSid) {
        this.aSid = aSid;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }
}
