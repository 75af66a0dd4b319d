/*
 * A message carrying the sender's uid in from, the sender's nick and the text.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

public class OneChatText extends com.yymobile.core.basechannel.MessageBase {
    public long from;
    public String nick;
    public String text;
}
