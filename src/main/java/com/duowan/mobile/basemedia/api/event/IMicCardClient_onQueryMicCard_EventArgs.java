/*
 * Carries a mic card reply: top and sub channel ids, the anchor id and the list of card strings.
 * All fields are final and set once in the constructor. The list is not copied, so changes made to
 * it later stay visible through getMicCardList.
 */
package com.duowan.mobile.basemedia.api.event;

import java.util.List;

public class IMicCardClient_onQueryMicCard_EventArgs {
    private final long topCid;
    private final long subCid;
    private final long anchorId;
    private final List<String> micCardList;

    public IMicCardClient_onQueryMicCard_EventArgs(long topCid, long subCid, long anchorId, List<String> micCardList) {
        this.topCid = topCid;
        this.subCid = subCid;
        this.anchorId = anchorId;
        this.micCardList = micCardList;
    }

    public long getTopCid() {
        return topCid;
    }

    public long getSubCid() {
        return subCid;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public List<String> getMicCardList() {
        return micCardList;
    }
}
