/*
 * Carries the MicTopInfo list from an audience top-mic query, stored and returned as the same list
 * instance.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.micinfo.MicTopInfo;
import java.util.List;

public class IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs {
    private final List<MicTopInfo> micTopInfoList;

    public IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(List<MicTopInfo> micTopInfoList) {
        this.micTopInfoList = micTopInfoList;
    }

    public List<MicTopInfo> getMicTopInfoList() {
        return micTopInfoList;
    }
}
