// Stands in for the flow SDK's event: the play status of a video stream changed.
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;

public class AudienceVideoPlayStatusEvent {
    public VideoPlayStatus playStatus;
    public VideoPlayInfo videoPlayInfo;

    public AudienceVideoPlayStatusEvent(VideoPlayStatus playStatus, VideoPlayInfo videoPlayInfo) {
        this.playStatus = playStatus;
        this.videoPlayInfo = videoPlayInfo;
    }
}
