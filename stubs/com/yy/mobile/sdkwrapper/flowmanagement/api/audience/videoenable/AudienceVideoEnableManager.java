// Stands in for the flow SDK's switch of whether the audience plays video.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable;

public class AudienceVideoEnableManager {
    private static final AudienceVideoEnableManager INSTANCE = new AudienceVideoEnableManager();

    private volatile boolean mVideoEnable = true;

    public static AudienceVideoEnableManager getInstance() {
        return INSTANCE;
    }

    public void setVideoEnable(boolean videoEnable) {
        mVideoEnable = videoEnable;
    }
}
