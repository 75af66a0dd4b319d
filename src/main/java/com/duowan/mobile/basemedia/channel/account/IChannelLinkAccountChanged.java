/*
 * Contract for reacting to a login uid change, given both uids.
 */
package com.duowan.mobile.basemedia.channel.account;

/**
 * 频道关联的登录账号改变后处理
 */
public interface IChannelLinkAccountChanged {

    void channelLinkAccountChanged(long oldUid, long newUid);
}
