/*
 * Declares calls to open and close the mic, mobile-live checks and actions, a channel-list
 * addition and a bullet-screen update; openMic takes a boolean red5.
 */
package com.duowan.mobile.basemedia.api.plugininterface;

/**
 * The ent-live plugin as this module reaches it; the plugin registers it with CoreFactory when it
 * loads.
 */
public interface IPluginACore {
    void openMic(boolean red5);

    void closeMic();

    void adminCloseMic();

    boolean isLoginUserMobileLive();

    boolean preCheckNeedMicStatusChanged();

    void addChannelList();

    boolean checkGoToChannelMobileLiveOpenDialog();

    void stopMobileLiveToChannel();

    void updateBulletScreenState();
}
