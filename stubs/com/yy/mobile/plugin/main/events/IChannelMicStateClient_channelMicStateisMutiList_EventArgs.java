// Stands in for the host app's event: the multi-mic users
package com.yy.mobile.plugin.main.events;

import androidx.collection.LongSparseArray;
import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateisMutiList_EventArgs {
    private final ChannelInfo info;
    private final LongSparseArray<Long> micMultiList;

    public IChannelMicStateClient_channelMicStateisMutiList_EventArgs(ChannelInfo info, LongSparseArray<Long> micMultiList) {
        this.info = info;
        this.micMultiList = micMultiList;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public LongSparseArray<Long> getMicMultiList() {
        return micMultiList;
    }
}
