// Stands in for the flow SDK's audience video.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat;

public class AudienceVideoManager {
    private static final AudienceVideoManager INSTANCE = new AudienceVideoManager();

    public static AudienceVideoManager getInstance() {
        return INSTANCE;
    }

    public boolean isChannelHasVideo() {
        return VideoStreamCompat.getInstance().getVideoStreamListSize() > 0;
    }
}
