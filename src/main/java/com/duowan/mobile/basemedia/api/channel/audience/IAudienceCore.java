/*
 * Asks for one page of a channel's audience list by top sid, sub sid, page number, page size and
 * type.
 */
package com.duowan.mobile.basemedia.api.channel.audience;

public interface IAudienceCore {
    void getAudienceList(long topSid, long subSid, int pageNo, int pageSize, int type);
}
