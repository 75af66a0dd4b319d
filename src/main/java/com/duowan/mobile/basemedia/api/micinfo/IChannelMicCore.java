/*
 * Declares the mic-queue list and its top entry as MicTopInfo, a lookup by boxed Long uid, a
 * speak-state update by uid, and a clear.
 */
package com.duowan.mobile.basemedia.api.micinfo;

import java.util.List;

/**
 * The users of the mic queue, with names, noble levels and speaking states.
 */
public interface IChannelMicCore {
    List<MicTopInfo> getMicQueueListInfo();

    MicTopInfo getTopMicInfo();

    MicTopInfo getMapChannelMicDetailedInfoToAudienceInfo(Long uid);

    void updateChannelMicDetailedInfoSpeakState(long uid, int speak);

    void clear();
}
