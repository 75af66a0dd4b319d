/*
 * Declares two setup and query calls, and a hit test for the channel given by sid and ssid.
 */
package com.duowan.mobile.basemedia.api.template;

/**
 * The channels that take part in the annual festival, and when.
 */
public interface IAnnualFestivalConfigCore {
    void initFestivalConfig();

    void queryChannelConfig();

    boolean isHitAnnualFestival(long sid, long ssid);
}
