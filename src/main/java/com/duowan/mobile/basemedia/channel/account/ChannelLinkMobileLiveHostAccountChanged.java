/*
 * Host-side account change handler whose callback does nothing, leaving the channel untouched.
 */
package com.duowan.mobile.basemedia.channel.account;

/**
 * 移动娱乐主播端账号改变处理
 */
public class ChannelLinkMobileLiveHostAccountChanged implements IChannelLinkAccountChanged {

    @Override
    public void channelLinkAccountChanged(long oldUid, long newUid) {
    }
}
