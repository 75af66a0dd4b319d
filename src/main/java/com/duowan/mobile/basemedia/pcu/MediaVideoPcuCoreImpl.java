/*
 * Keeps one StreamInfoPcuStatistics per playing stream, keyed by PcuKey and driven by the global
 * play status listener. PLAYING creates and starts reporting for a new key or refreshes an
 * existing one, and STOP stops it and drops it. A ReadyLeaveChannelEvent from the bus stops every
 * tracked entry and empties the map, and changeOrientation forwards an orientation report to each
 * entry. PLAYING and orientation handling are skipped while the channel state is No_Channel.
 */
package com.duowan.mobile.basemedia.pcu;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.ReadyLeaveChannelEvent;
import com.duowan.mobile.basemedia.api.pcu.IMediaVideoPcuCore;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusEventHandler;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.Action;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.channel.ChannelState;

import java.util.HashMap;
import java.util.Map;

@DartsRegister(dependent = IMediaVideoPcuCore.class)
@DontProguardClass
public class MediaVideoPcuCoreImpl extends AbstractBaseCore implements IMediaVideoPcuCore {

    private static final String TAG = "MediaVideoPcuCoreImpl";
    private EventBinder mEventBinder;

    /**
     * An entry lives from its first PLAYING until its STOP or the leave event; with PcuKey's
     * zero-streamId rule, plays with streamId 0 and 5 for the same uid share one entry.
     */
    private Map<PcuKey, StreamInfoPcuStatistics> mPcuStatisticsMap = new HashMap<>();

    public MediaVideoPcuCoreImpl() {
        onEventBind();
        MLog.info(TAG, "init");
        VideoPlayStatusListener videoPlayStatusListener = new VideoPlayStatusListener() {
            @Override
            public void onPlayStatusChanged(VideoPlayInfo playInfo, VideoPlayStatus videoPlayStatus) {
                // Only PLAYING and STOP change the map; every other status is ignored.
                switch (videoPlayStatus) {
                    case PLAYING:
                        onVideoPlaying(playInfo);
                        break;
                    case STOP:
                        onVideoStop(playInfo);
                        break;
                    default:
                        break;
                }
            }
        };


        VideoPlayStatusEventHandler.getInstance().
                addVideoPlayStatusListener(videoPlayStatusListener);
    }

    private void onVideoPlaying(VideoPlayInfo playInfo) {
        if (shouldIgnore()) {
            // 补充条件：不在频道内时不做无用上报和统计
            return;
        }
        PcuKey key = new PcuKey(playInfo.streamId, playInfo.uid);
        StreamInfoPcuStatistics pcuInfo = mPcuStatisticsMap.get(key);
        MLog.info(TAG, "onVideoPlaying called with: playInfo = [" + playInfo + "], pcuInfo: %s, mPcuStatisticsMap: %s", pcuInfo, mPcuStatisticsMap);
        // A repeated PLAYING only swaps in the new play info, so reporting and the run loop are
        // not started twice.
        if (pcuInfo != null) {
            pcuInfo.setVideoPlayInfo(playInfo);
        } else {
            pcuInfo = new StreamInfoPcuStatistics(playInfo);
            // STOP and the leave event reach entries only through this map.
            mPcuStatisticsMap.put(key, pcuInfo);
            pcuInfo.doStartMediaVideoReport();
            pcuInfo.doVideoRun();
        }
    }

    private void onVideoStop(VideoPlayInfo playInfo) {
        // No channel check here, so an entry is still stopped and removed after the state reaches
        // No_Channel; an unknown key does nothing.
        PcuKey key = new PcuKey(playInfo.streamId, playInfo.uid);
        StreamInfoPcuStatistics pcuInfo = mPcuStatisticsMap.get(key);
        MLog.info(TAG, "onVideoStop called with: playInfo = [" + playInfo + "], pcuInfo: %s", pcuInfo);
        if (pcuInfo != null) {
            pcuInfo.doStopMediaVideoReport();
            pcuInfo.removeMediaVideoRunnableCallbacks();
            mPcuStatisticsMap.remove(key);
        }
    }

    @BusEvent(sync = true)
    public void onReadyLeaveChannel(ReadyLeaveChannelEvent busEventArgs) {
        MLog.info(TAG, "onReadyLeaveChannel mPcuStatisticsMap: " + mPcuStatisticsMap);
        // Stopping the report and the pending callbacks must come before the clear, since nothing
        // references the entries afterwards.
        loopMap(streamInfoPcuStatistics -> {
            streamInfoPcuStatistics.doStopMediaVideoReport();
            streamInfoPcuStatistics.removeMediaVideoRunnableCallbacks();
        });
        mPcuStatisticsMap.clear();
    }

    @Override
    public void changeOrientation(int desOrientation) {
        if (shouldIgnore()) {
            // 转屏只关心直播间内部的情况
            return;
        }
        loopMap(streamInfoPcuStatistics -> {
            streamInfoPcuStatistics.doMediaVideoChanageOrientationReport(desOrientation);
        });
    }

    private void loopMap(Action<StreamInfoPcuStatistics> action) {
        for (StreamInfoPcuStatistics info : mPcuStatisticsMap.values()) {
            // Null values are skipped rather than passed to the action.
            if (info != null) {
                action.run(info);
            }
        }
    }

    private boolean shouldIgnore() {
        ChannelState channelState = ChannelApi.Factory.get().getChannelState();
        // Only No_Channel counts as outside; any other channel state lets reporting proceed.
        boolean notInChannel = channelState == ChannelState.No_Channel;
        if (notInChannel) {
            MLog.info(TAG, "not in channel, ignore report pcu");
        }
        return notInChannel;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // One binder is reused across rebinds; its compareAndSet guard blocks a second
        // subscription.
        if (null == mEventBinder) {
            mEventBinder = new MediaVideoPcuCoreImpl$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != mEventBinder) {
            mEventBinder.unBindEvent();
        }
    }
}
