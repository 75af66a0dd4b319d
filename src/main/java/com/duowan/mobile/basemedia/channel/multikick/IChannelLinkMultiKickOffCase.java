package com.duowan.mobile.basemedia.channel.multikick;

/**
 * describe: 频道连接相关处理具体的策略，不同的策略可以不同处理
 */

public interface IChannelLinkMultiKickOffCase {
    /**
     * 频道相关处理
     * @param channelLinkMultiKickOffCaseInfo 对应的信息
     */
    void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo);
}
