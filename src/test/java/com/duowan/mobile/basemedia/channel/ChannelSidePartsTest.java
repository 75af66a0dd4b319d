/*
 * Checks smaller channel-side behaviour around a join: holding back automatic audio subscription
 * while a live room is open, judging the template from the viewed scene, following global audio
 * broadcasts, and counting entry into a free-mode channel. Each test sets up its state before join
 * or joinChannel and then reads the results from AudioManager, Kinds, AthRoomManager or the
 * HiidoSDK reports.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.template.ViewingRoomApi;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.duowan.mobile.basemedia.watchlive.template.BaseViewScene;
import com.duowan.mobile.main.kinds.Kinds;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.abtest.dummymsg.DummyMsgAbTest;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.AthRoomManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.RoleManager;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;

import tv.athena.live.streamaudience.model.GlobalAudioControlInfo;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TEMPLATE_ID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.channel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChannelSidePartsTest extends HostedTest {

    @Test
    public void audioIsNotSubscribedByItselfForAFewSecondsWhileALiveRoomIsOpen() {
        // With the live template activity marked as present, automatic audio subscription is off
        // right after join and must be back on three seconds later.
        AudioSubscribeHelper.getInstance().setLiveTemplateActivityExist(true);
        join();
        assertFalse(AudioManager.getInstance().isAutoSubscribeAudio());

        LiveBaseMediaHost.settle(Duration.ofSeconds(3));
        assertTrue(AudioManager.getInstance().isAutoSubscribeAudio());
    }

    @Test
    public void theTemplateJudgeFollowsTheViewedScene() {
        ViewingRoomApi.Factory.set(() -> BaseViewScene.ENTERTAINMENT);
        join();

        assertTrue(((DummyMsgAbTest) Kinds.of(DummyMsgAbTest.class)).joinedChannel());
    }

    @Test
    public void aGlobalAudioBroadcastIsFollowedWhenTheRoleMatches() {
        // Channel 70000 is registered with "basic" and "0", the same "0" that joinChannel then
        // passes, and it is joined with 70000 as both ids.
        ChannelServer.INSTANCE.addChannel(70000, 700, "", channel(70000, 0, "basic", "0"));
        channelLink().joinChannel(70000, 70000, "0", new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertTrue(AthRoomManager.audioApi.getQueries() > 0);

        // The "managers" broadcast must leave no audio subscribed for this user, while the "all"
        // broadcast below is subscribed.
        AthRoomManager.viewerComponentApi.onGlobalChannelAudioBroadcast(new GlobalAudioControlInfo("managers", 0x02, true));
        assertNull(AthRoomManager.audioApi.getSubscribedAudio());

        AthRoomManager.viewerComponentApi.onGlobalChannelAudioBroadcast(new GlobalAudioControlInfo("all", 0x01, true));
        assertEquals("all", AthRoomManager.audioApi.getSubscribedAudio());
        assertTrue(ChannelProcessor.INSTANCE.shouldUseNonMixVideo());
        assertTrue(RoleManager.getInstance().isAnchorRole());
    }

    @Test
    public void enteringAFreeModeChannelIsCounted() {
        // The free-mode channel carries an extra field 275 set to "0" and is joined with
        // TEMPLATE_ID; joining it must add a report with act "FreeSchemaIn".
        ChannelServer.INSTANCE.addChannel(80000, 800, "", channel(80000, 0, "free", TEMPLATE_ID).put(275, "0"));
        channelLink().joinChannel(80000, 80000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();

        boolean counted = false;
        // The |= accumulation makes any one matching report enough, whatever its position or how
        // many other reports there are.
        for (HiidoSDK.Report report : HiidoSDK.instance().getReports()) {
            counted |= report.act.equals("FreeSchemaIn");
        }
        assertTrue(counted);
    }
}
