// Stands in for the host app's model of the admins of the current channel.
package com.yymobile.core.channel;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdminListInfo {
    public List<Long> channelAdminList = new ArrayList<>();
    public LongSparseArray<AdminInfo> channelAdminMap = new LongSparseArray<>();
    public boolean isReqSuccess;

    public void clear() {
        channelAdminList.clear();
        channelAdminMap.clear();
        isReqSuccess = false;
    }

    @Override
    public String toString() {
        return "ChannelAdminListInfo{channelAdminList=" + channelAdminList + ", channelAdminMap=" + channelAdminMap + '}';
    }
}
