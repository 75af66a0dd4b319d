/*
 * Declares read access to the live-room switches: client chat filtering, werewolf and
 * game-whitelist room checks, sensor and H265 support, bullet-screen state, video lib and min
 * buffer values, and the foreground-service modes. setSensorSupport is the only setter, so sensor
 * support is the one switch callers can change locally.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import java.util.List;

/**
 * The live-room switches that the config center serves (LiveChatFiltrationData).
 */
public interface ILiveFilterCore {
    void requestChatClientFilterState();

    boolean isNeedClientFilter();

    boolean isInWereWolfChannel(long topSid, long subSid);

    boolean isSensorSupport();

    void setSensorSupport(boolean isSensorSupport);

    boolean isH265Support();

    List<String> getGameWhiteList();

    boolean isGameWhiteListRoom(String sid);

    int getBulletScreenState();

    int getNewYYVideoLib();

    int getGameMinBuffer();

    boolean isForegrounndServiceSwitchOpen();

    boolean isForegroundServiceSingleMode();

    boolean isForegroundServiceStopKeepAlive();

    boolean isStopBindServiceMode();
}
