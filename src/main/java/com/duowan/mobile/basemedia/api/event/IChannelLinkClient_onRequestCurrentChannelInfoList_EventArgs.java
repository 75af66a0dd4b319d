/*
 * Carries the answer to a channel info list request: the ChannelInfo list and a CoreError. Both
 * are stored as given without checks, so either may be null, and readers should look at the error
 * before relying on the list.
 */
package com.duowan.mobile.basemedia.api.event;

import com.yymobile.core.CoreError;
import com.yymobile.core.channel.ChannelInfo;
import java.util.List;

public class IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs {
    private final List<ChannelInfo> channelInfoList;
    private final CoreError error;

    public IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs(List<ChannelInfo> channelInfoList, CoreError error) {
        this.channelInfoList = channelInfoList;
        this.error = error;
    }

    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    public CoreError getError() {
        return error;
    }
}
