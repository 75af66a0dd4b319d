// Stands in for the flow SDK's view of the video streams playing: the ones on mic 0 and mic 1.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.playstatus.VideoPlayInfoListHolder;

public class VideoStreamCompat {
    private static final VideoStreamCompat INSTANCE = new VideoStreamCompat();

    private volatile int mVideoAppId;

    public static VideoStreamCompat getInstance() {
        return INSTANCE;
    }

    public int getVideoStreamListSize() {
        return VideoPlayInfoListHolder.getInstance().getVideoPlayInfos().size();
    }

    /** The media app the streams belong to, as the host configured it. */
    public int getVideoAppId() {
        return mVideoAppId;
    }

    public void setVideoAppId(int videoAppId) {
        mVideoAppId = videoAppId;
    }

    public long getFirstVideoStreamUid() {
        return uidOnMic(0);
    }

    public long getSecondVideoStreamUid() {
        return uidOnMic(1);
    }

    private long uidOnMic(int micPos) {
        for (VideoPlayInfo info : VideoPlayInfoListHolder.getInstance().getVideoPlayInfos()) {
            if (info.micPos == micPos) {
                return info.uid;
            }
        }
        return 0;
    }
}
