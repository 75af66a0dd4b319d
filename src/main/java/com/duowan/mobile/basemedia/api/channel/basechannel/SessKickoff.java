/*
 * A kick-off message carrying uid, sid, admin, toCh, secs, kickType, reason and isTopSid as plain
 * public fields.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

public class SessKickoff extends com.yymobile.core.basechannel.MessageBase {
    public long uid;
    public long sid;
    public long admin;
    public long toCh;
    public int secs;
    public int kickType;
    public String reason;
    public boolean isTopSid;
}
