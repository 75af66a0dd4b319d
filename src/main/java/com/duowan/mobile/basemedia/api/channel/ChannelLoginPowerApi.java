/*
 * Reads and replaces the logged-in user's power info in the current channel, answers the role
 * checks and clears the info through reset or resetAll. Factory.get() always returns the
 * ChannelLoginPowerProcessor singleton, so every caller shares one instance and sees the same
 * power info.
 */
package com.duowan.mobile.basemedia.api.channel;

import com.duowan.mobile.basemedia.channel.ChannelLoginPowerProcessor;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;

/**
 * The logged-in user's roles and text and voice bans in the current channel.
 */
public interface ChannelLoginPowerApi {
    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    void updateChannelLoginUserPowerInfo(ChannelLoginUserPowerInfo channelLoginUserPowerInfo);

    boolean isChannelAdmin();

    boolean isChannelPOLICE();

    boolean isChannelOW();

    boolean isChannelVP();

    void setUserChannelRoler(long sid, long ssid, long uid, int origRoler, int targetRoler);

    void reset();

    void resetAll();

    class Factory {
        public static ChannelLoginPowerApi get() {
            return ChannelLoginPowerProcessor.INSTANCE;
        }
    }
}
