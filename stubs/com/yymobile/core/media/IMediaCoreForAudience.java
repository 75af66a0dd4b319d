// Stands in for the host app's interface of the audience's media, which this module implements.
package com.yymobile.core.media;

import java.util.Map;

public interface IMediaCoreForAudience {
    void switchVoice(boolean open);

    boolean channelHasVideo();

    int getStreamListSize();

    long getVideoStreamId();

    int getVideoAppId();

    long getVideoStreamUid();

    void setMediaConfig(int key, int value);

    void setMediaConfig(Map<Integer, Integer> configMap);

    long getVideoStreamSecUid();
}
