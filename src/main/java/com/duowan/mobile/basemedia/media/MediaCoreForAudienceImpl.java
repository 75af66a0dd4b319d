/*
 * Answers audience-side media queries from the business layer by delegating to singletons.
 * AudioManager opens and closes audio, and AudienceVideoManager reports whether the channel has
 * video. VideoStreamCompat gives the stream count, app id and first and second stream uids, and
 * VideoPlayInfoListHolder supplies the play infos used to find the current stream id. Apart from
 * its log tag the class holds no state, so each call reads the singletons at the moment it runs.
 */
package com.duowan.mobile.basemedia.media;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.playstatus.VideoPlayInfoListHolder;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.media.IMediaCoreForAudience;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc : 音视频基础库与观众端业务层通讯接口实现类
 */
@DartsRegister(dependent = IMediaCoreForAudience.class)
public class MediaCoreForAudienceImpl extends AbstractBaseCore implements IMediaCoreForAudience {

    private static final String TAG = "MediaCoreForAudienceImpl";

    @Override
    public void switchVoice(boolean open) {
        MLog.info(TAG, "switchVoice:" + open);
        if (open) {
            AudioManager.getInstance().openAudio();
        } else {
            AudioManager.getInstance().closeAudio();
        }
    }

    @Override
    public boolean channelHasVideo() {
        boolean hasVideo = AudienceVideoManager.getInstance().isChannelHasVideo();
        MLog.info(TAG, "channelHasVideo called, channelHasVideo: %b", hasVideo);
        return hasVideo;
    }

    @Override
    public int getStreamListSize() {
        return VideoStreamCompat.getInstance().getVideoStreamListSize();
    }

    @Override
    public long getVideoStreamId() {
        // Zero is returned when no play info has mic position 0, including when the list is empty.
        long streamId = 0;
        List<VideoPlayInfo> videoPlayInfoList = VideoPlayInfoListHolder.getInstance().getVideoPlayInfos();
        for (VideoPlayInfo playInfo : videoPlayInfoList) {
            // The first entry at mic position 0 wins. For example, infos (micPos 1, id 7), (micPos
            // 0, id 9), (micPos 0, id 12) give 9.
            if (playInfo.micPos == 0) {
                streamId = playInfo.streamId;
                break;
            }
        }
        MLog.info(TAG, "getVideoStreamId() called: %d", streamId);
        return streamId;
    }

    @Override
    public int getVideoAppId() {
        return VideoStreamCompat.getInstance().getVideoAppId();
    }

    @Override
    public long getVideoStreamUid() {
        // Returns the first stream uid; getVideoStreamSecUid below reads the second from the same
        // source.
        return VideoStreamCompat.getInstance().getFirstVideoStreamUid();
    }

    @Override
    public void setMediaConfig(int key, int value) {
        MLog.info(TAG, "setMediaConfig: configKey:%d, configVal:%d", key, value);
        Map<Integer, Integer> profileMap = new HashMap<>();
        profileMap.put(key, value);
    }

    @Override
    public void setMediaConfig(Map<Integer, Integer> configMap) {
        MLog.info(TAG, "setMediaConfig: configs:%s", configMap);
    }

    @Override
    public long getVideoStreamSecUid() {
        return VideoStreamCompat.getInstance().getSecondVideoStreamUid();
    }
}
