/*
 * Carries one audience-list reply for a top and sub sid: the AudienceInfo list and the isEnd flag,
 * all final and set once. The list is stored as given, not copied, so the sender and every reader
 * share the same instance, and changes made to it afterwards remain visible through getInfos.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.channel.audience.AudienceInfo;
import java.util.List;

public class IAudienceClient_onGetAudienceList_EventArgs {
    private final long topSid;
    private final long subSid;
    private final List<AudienceInfo> infos;
    private final boolean isEnd;

    public IAudienceClient_onGetAudienceList_EventArgs(long topSid, long subSid, List<AudienceInfo> infos, boolean isEnd) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.infos = infos;
        this.isEnd = isEnd;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public List<AudienceInfo> getInfos() {
        return infos;
    }

    public boolean getIsEnd() {
        return isEnd;
    }
}
