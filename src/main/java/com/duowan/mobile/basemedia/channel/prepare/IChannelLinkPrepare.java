/*
 * Single-method contract that each template's prepare step implements; the manager hands these out
 * by type.
 */
package com.duowan.mobile.basemedia.channel.prepare;

/**
 * Channel link prepare.
 */
public interface IChannelLinkPrepare {

    void channelLinkPrepare(final ChannelPrepareInfo channelPrepareInfo);
}
