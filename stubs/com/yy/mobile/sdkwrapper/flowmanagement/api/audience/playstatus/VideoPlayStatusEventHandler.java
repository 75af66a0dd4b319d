// Stands in for the flow SDK's play-status dispatch: a stream's new status updates the playing list,
// reaches the listeners and is posted on the bus.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus;

import com.yy.mobile.RxBus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudienceVideoPlayStatusEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.playstatus.VideoPlayInfoListHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayStatusEventHandler {
    private static final VideoPlayStatusEventHandler INSTANCE = new VideoPlayStatusEventHandler();

    private final List<VideoPlayStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public static VideoPlayStatusEventHandler getInstance() {
        return INSTANCE;
    }

    public void addVideoPlayStatusListener(VideoPlayStatusListener listener) {
        mListeners.add(listener);
    }

    public void onPlayStatusChanged(VideoPlayInfo playInfo, VideoPlayStatus status) {
        List<VideoPlayInfo> playing = VideoPlayInfoListHolder.getInstance().getVideoPlayInfos();
        if (status == VideoPlayStatus.PLAYING && !playing.contains(playInfo)) {
            playing.add(playInfo);
        } else if (status == VideoPlayStatus.STOP) {
            playing.remove(playInfo);
        }
        for (VideoPlayStatusListener listener : mListeners) {
            listener.onPlayStatusChanged(playInfo, status);
        }
        RxBus.getDefault().post(new AudienceVideoPlayStatusEvent(status, playInfo));
    }
}
