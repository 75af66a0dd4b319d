// Stands in for the flow SDK's list of the video streams playing.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayInfoListHolder {
    private static final VideoPlayInfoListHolder INSTANCE = new VideoPlayInfoListHolder();

    private final List<VideoPlayInfo> mVideoPlayInfos = new CopyOnWriteArrayList<>();

    public static VideoPlayInfoListHolder getInstance() {
        return INSTANCE;
    }

    public List<VideoPlayInfo> getVideoPlayInfos() {
        return mVideoPlayInfos;
    }
}
