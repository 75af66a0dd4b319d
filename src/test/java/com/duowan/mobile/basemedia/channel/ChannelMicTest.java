/*
 * Covers the mic queue and the own mic through the channel processor and the channel link. It
 * checks joining and leaving the queue, the admin drag, mute, disable and kick requests, chorus
 * invitations and the top-mic clock. It also checks opening and closing the own mic and its group
 * publishing. Queue requests are answered by the server, so settle comes before each check.
 * openMic and closeMic are checked without settle, because their effects on the channel link, the
 * plugin core and HomePageStore show at once. The last test drives the shared YCloud mic manager
 * and resets its voice-publish state in a finally block.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.event.ChannelMicKickEvent;
import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAddTopMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicMutiInvite_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateControlMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateDisable_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateDragAddMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateMicTurn_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisColse_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisLeave_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisMuti_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_channelMicStateisOpen_EventArgs;
import com.yy.mobile.plugin.homeapi.store.HomePageStore;
import com.yy.mobile.sdkwrapper.YCloudBizBridge;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChannelMicTest extends HostedTest {

    @Test
    public void joiningAndLeavingTheQueueUpdatesIt() {
        List<IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs> queue = record(IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs.class);
        List<UpdateCurrentChannelMicQueueForBaseMedia> baseMedia = record(UpdateCurrentChannelMicQueueForBaseMedia.class);
        List<IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs> added = record(IChannelMicStateClient_channelMicStateFirstAddMic_EventArgs.class);
        List<IChannelMicStateClient_channelMicStateisLeave_EventArgs> left = record(IChannelMicStateClient_channelMicStateisLeave_EventArgs.class);
        join();

        // The own join request puts UID on an empty queue, so it becomes top. The update is
        // flagged changeTop, copied once to base media, and reported as the first add.
        ChannelProcessor.INSTANCE.sessMicJoinReq();
        LiveBaseMediaHost.settle();
        assertEquals(Collections.singletonList(UID), last(queue).getMicList());
        assertTrue(last(queue).getChangeTop());
        assertEquals(1, baseMedia.size());
        assertEquals(UID, added.get(0).getUid());
        assertEquals(UID, channelLink().getCurrentTopMicId());

        // Leaving empties the queue. The update names UID as the former top, and one leave event
        // is posted.
        ChannelProcessor.INSTANCE.sessMicLeaveReq();
        LiveBaseMediaHost.settle();
        assertTrue(channelLink().getCurrentMicQueue().isEmpty());
        assertEquals(UID, last(queue).getOldTopUid());
        assertEquals(1, left.size());
    }

    @Test
    public void adminOperationsOnTheQueueAreReported() {
        List<IChannelMicStateClient_channelMicStateDragAddMic_EventArgs> dragged = record(IChannelMicStateClient_channelMicStateDragAddMic_EventArgs.class);
        List<ChannelMicKickEvent> kicked = record(ChannelMicKickEvent.class);
        List<IChannelMicStateClient_channelMicStateControlMic_EventArgs> control = record(IChannelMicStateClient_channelMicStateControlMic_EventArgs.class);
        List<IChannelMicStateClient_channelMicStateDisable_EventArgs> disabled = record(IChannelMicStateClient_channelMicStateDisable_EventArgs.class);
        join();

        // Dragging ANCHOR_UID onto the queue reports the drag and leaves the anchor as the only
        // entry.
        ChannelProcessor.INSTANCE.sessMicTuorenReq(ANCHOR_UID);
        LiveBaseMediaHost.settle();
        assertEquals(ANCHOR_UID, dragged.get(0).getUid());
        assertEquals(Collections.singletonList(ANCHOR_UID), channelLink().getCurrentMicQueue());

        // Muting is reported and also sets isControlMic in the current channel info.
        ChannelProcessor.INSTANCE.sessMicMuteReq(true);
        LiveBaseMediaHost.settle();
        assertTrue(control.get(0).getMute());
        assertTrue(channelLink().getCurrentChannelInfo().isControlMic);

        ChannelProcessor.INSTANCE.sessMicDisableReq(true);
        LiveBaseMediaHost.settle();
        assertTrue(disabled.get(0).getDisable());

        // The mic kick is reported for ANCHOR_UID and removes the only entry, leaving the queue
        // empty.
        ChannelProcessor.INSTANCE.sessMicKickOffReq(ANCHOR_UID);
        LiveBaseMediaHost.settle();
        assertEquals(ANCHOR_UID, kicked.get(0).getUid());
        assertTrue(channelLink().getCurrentMicQueue().isEmpty());
    }

    @Test
    public void chorusInvitationsPutTheUserOnTheMultiMic() {
        List<IChannelMicStateClient_channelMicMutiInvite_EventArgs> invites = record(IChannelMicStateClient_channelMicMutiInvite_EventArgs.class);
        List<IChannelMicStateClient_channelMicStateisMuti_EventArgs> multi = record(IChannelMicStateClient_channelMicStateisMuti_EventArgs.class);
        join();

        // The invitation to the chorus mic is reported with the inviting ANCHOR_UID.
        ChannelProcessor.INSTANCE.micInviteModChorusMic(TOP_SID, ANCHOR_UID, UID);
        LiveBaseMediaHost.settle();
        assertEquals(ANCHOR_UID, invites.get(0).getUid());

        // Accepting the invitation sets the accept flag, posts a multi-mic state and maps UID to
        // itself in the multi list.
        ChannelProcessor.INSTANCE.sessInviteChorusMicReq(ANCHOR_UID, true);
        LiveBaseMediaHost.settle();
        assertTrue(ChannelProcessor.INSTANCE.getMicisMulMicaccept());
        assertTrue(last(multi).getIsMulMic());
        assertEquals(Long.valueOf(UID), ChannelProcessor.INSTANCE.getMicMultiList().get(UID));
    }

    @Test
    public void addingATopMicAsksForTheQueueAndStartsItsClock() {
        List<IChannelMicStateClient_channelMicStateMicTurn_EventArgs> turns = record(IChannelMicStateClient_channelMicStateMicTurn_EventArgs.class);
        List<IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs> clock = record(IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs.class);
        // The server's queue is set before the join, with ANCHOR_UID first and then 77, so the
        // request made on adding a top mic finds it.
        ChannelServer.INSTANCE.getChannel(TOP_SID).micQueue(ANCHOR_UID, 77);
        join();

        RxBus.getDefault().post(new IChannelLinkClient_onAddTopMic_EventArgs());
        // Five seconds lets the queue answer arrive and the clock tick. The first turn gives the
        // anchor 60, and the later clock events report fewer than 60 seconds left.
        LiveBaseMediaHost.settle(Duration.ofSeconds(5));

        assertEquals(Arrays.asList(ANCHOR_UID, 77L), channelLink().getCurrentMicQueue());
        assertEquals(ANCHOR_UID, last(turns).getUid());
        assertEquals(60, turns.get(0).getTime());
        assertTrue(last(clock).getLeftSeconds() < 60);
        assertTrue(channelLink().getTopMicIntervall() > 0);
    }

    @Test
    public void theOwnMicOpensAndClosesForTheChannelAndThePlugin() {
        List<IChannelMicStateClient_channelMicStateisOpen_EventArgs> opened = record(IChannelMicStateClient_channelMicStateisOpen_EventArgs.class);
        List<IChannelMicStateClient_channelMicStateisColse_EventArgs> closed = record(IChannelMicStateClient_channelMicStateisColse_EventArgs.class);
        join();

        ChannelProcessor.INSTANCE.openMic();
        assertEquals(1, opened.size());
        assertTrue(channelLink().isOpenMic());
        assertTrue(LiveBaseMediaHost.pluginCore.isMicOpen());
        assertTrue(HomePageStore.INSTANCE.isOpenMic());

        ChannelProcessor.INSTANCE.closeMic();
        assertFalse(channelLink().isOpenMic());
        assertFalse(LiveBaseMediaHost.pluginCore.isMicOpen());
        assertFalse(closed.isEmpty());

        // Group publishing is toggled on the shared YCloud mic manager and read back from it.
        channelLink().openMicToGroup();
        assertTrue(YCloudBizBridge.instance().getYCloudMicManager().isPublishingToGroup());
        channelLink().closeMicToGroup();
        assertFalse(YCloudBizBridge.instance().getYCloudMicManager().isPublishingToGroup());
    }

    @Test
    public void closingEndsWhileAVoicePublishIsPending() {
        join();
        channelLink().openMicToGroup();
        ChannelProcessor.INSTANCE.openMic();
        // A pending voice publish is set while closeMic runs, and closeMic must still return. The
        // finally block clears that state on the shared manager so it cannot leak into later
        // tests, even if closeMic throws.
        YCloudBizBridge.instance().getYCloudMicManager().setVAState(false, true);
        try {
            ChannelProcessor.INSTANCE.closeMic();
        } finally {
            YCloudBizBridge.instance().getYCloudMicManager().setVAState(false, false);
        }
        assertFalse(channelLink().isOpenMic());
    }
}
