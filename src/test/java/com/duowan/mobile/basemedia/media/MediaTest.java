/*
 * Feeds play-status events and an app id into the media SDK wrappers, then checks what the
 * audience media core reports from them: video presence, stream count, the main stream's id and
 * uid, the second uid and the app id. It also checks that switchVoice reaches the shared
 * AudioManager and that the auxiliary view-frame core hands back the frame it was given.
 */
package com.duowan.mobile.basemedia.media;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusEventHandler;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yy.mobile.ui.meidabasicvideoview.IMediaAuxiliaryVideoViewFrameCore;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.media.IMediaCoreForAudience;

import org.junit.Test;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MediaTest extends HostedTest {

    @Test
    public void theMediaFacadesGiveBackWhatTheMediaHolds() {
        IMediaCoreForAudience media = CoreFactory.getCore(IMediaCoreForAudience.class);
        // With no play status yet, the channel has no video.
        assertFalse(media.channelHasVideo());
        // Uid 77's stream is reported first and the anchor's second. The asserts take stream 5 and
        // the anchor as the main video and 77 as the second uid, so the main stream is not simply
        // the first one reported.
        VideoPlayStatusEventHandler.getInstance().onPlayStatusChanged(new VideoPlayInfo(9, 77, 1), VideoPlayStatus.PLAYING);
        VideoPlayStatusEventHandler.getInstance().onPlayStatusChanged(new VideoPlayInfo(5, ANCHOR_UID, 0), VideoPlayStatus.PLAYING);
        VideoStreamCompat.getInstance().setVideoAppId(7);
        LiveBaseMediaHost.settle();

        assertTrue(media.channelHasVideo());
        assertEquals(2, media.getStreamListSize());
        assertEquals(5, media.getVideoStreamId());
        assertEquals(ANCHOR_UID, media.getVideoStreamUid());
        assertEquals(77, media.getVideoStreamSecUid());
        assertEquals(7, media.getVideoAppId());
        // Checked in both directions, so a flag stuck either way fails one of the two asserts.
        media.switchVoice(false);
        assertFalse(AudioManager.getInstance().isAudioOpen());
        media.switchVoice(true);
        assertTrue(AudioManager.getInstance().isAudioOpen());

        IMediaAuxiliaryVideoViewFrameCore frames = CoreFactory.getCore(IMediaAuxiliaryVideoViewFrameCore.class);
        MediaVideoViewSite site = new MediaVideoViewSite();
        frames.setAuxiliaryVideoViewFrame(site);
        assertSame(site, frames.getAuxiliaryVideoViewFrame());
    }
}
