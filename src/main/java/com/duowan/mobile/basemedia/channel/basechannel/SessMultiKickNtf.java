/*
 * Message subclass that adds only a text reason.
 */
package com.duowan.mobile.basemedia.channel.basechannel;

import com.yymobile.core.basechannel.MessageBase;

public class SessMultiKickNtf extends MessageBase {
	public String reason;
}
