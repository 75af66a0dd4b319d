/*
 * Holds a single untyped public object field and nothing else.
 */
package com.duowan.mobile.basemedia.channel.multikick;

public class ChannelLinkMultiKickOffCaseInfo {
    public Object object;
}
