// Stands in for the ent-live plugin's core, which the host registers when the plugin is loaded: it keeps
// the user's mic, mobile live and bullet-screen state as the module tells it.
package com.yy.mobile.plugin.entlive;

import com.duowan.mobile.basemedia.api.channel.config.ILiveFilterCore;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.yymobile.core.CoreFactory;

public class EntLivePluginCore implements IPluginACore {
    private volatile boolean mMicOpen;
    private volatile boolean mMobileLive;
    private volatile int mChannelListAdds;
    private volatile int mBulletScreenState;

    @Override
    public void openMic(boolean red5) {
        mMicOpen = true;
    }

    @Override
    public void closeMic() {
        mMicOpen = false;
    }

    /** An admin closed the mic. */
    @Override
    public void adminCloseMic() {
        mMicOpen = false;
    }

    public boolean isMicOpen() {
        return mMicOpen;
    }

    public void setMobileLive(boolean mobileLive) {
        mMobileLive = mobileLive;
    }

    @Override
    public boolean isLoginUserMobileLive() {
        return mMobileLive;
    }

    /** A user streaming their own mobile live does not follow the channel's mic queue. */
    @Override
    public boolean preCheckNeedMicStatusChanged() {
        return !mMobileLive;
    }

    @Override
    public void addChannelList() {
        mChannelListAdds++;
    }

    public int getChannelListAdds() {
        return mChannelListAdds;
    }

    /** Going to a channel while streaming asks first. */
    @Override
    public boolean checkGoToChannelMobileLiveOpenDialog() {
        return mMobileLive;
    }

    @Override
    public void stopMobileLiveToChannel() {
        mMobileLive = false;
    }

    /** Told that the bullet-screen state changed, the plugin reads it from the live filter. */
    @Override
    public void updateBulletScreenState() {
        mBulletScreenState = CoreFactory.getCore(ILiveFilterCore.class).getBulletScreenState();
    }

    public int getBulletScreenState() {
        return mBulletScreenState;
    }
}
