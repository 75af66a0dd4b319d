/*
 * Account change handler that only delegates to the base leave-and-rejoin behaviour.
 */
package com.duowan.mobile.basemedia.channel.account;

/**
 * 移动娱乐账号改变处理
 */
public class ChannelLinkYuleAccountChanged extends ChannelLinkBaseAccountChanged {

    @Override
    public void channelLinkAccountChanged(long oldUid, long newUid) {
        super.channelLinkAccountChanged(oldUid, newUid);
    }
}
