// Stands in for the flow SDK's model of a video stream being played.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class VideoPlayInfo {
    public long streamId;
    public long uid;
    public int micPos;

    public VideoPlayInfo(long streamId, long uid, int micPos) {
        this.streamId = streamId;
        this.uid = uid;
        this.micPos = micPos;
    }

    @Override
    public String toString() {
        return "VideoPlayInfo{streamId=" + streamId + ", uid=" + uid + ", micPos=" + micPos + '}';
    }
}
