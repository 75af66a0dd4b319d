/*
 * Queries a mic card as a Flowable of the raw response, and exposes a card url and clear.
 */
package com.duowan.mobile.basemedia.api.miccard;

import io.reactivex.Flowable;

/**
 * The mic card of the anchor on the top mic.
 */
public interface IMicCardCore {
    Flowable<MicCardProtocol.QueryMicCardRsp> reqQueryMicCard(long topCid, long subCid, long anchorId);

    String getMicCardUrl();

    void clear();
}
