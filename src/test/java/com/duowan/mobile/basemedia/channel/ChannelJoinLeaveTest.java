/*
 * Covers how the channel link enters and leaves a channel. It checks the order of join progress
 * and success events, passwords, extra join props and immediate refusals. It also checks server
 * refusals and timeouts, the two ways to leave, and events held back while the live plugin core is
 * not registered. Joins go through channelLink() or the join helper, and settle lets the server's
 * answer arrive. State is read back through ChannelApi.Factory.get() and getCurrentChannelInfo().
 * The plugin test swaps IPluginACore in CoreFactory and must restore LiveBaseMediaHost.pluginCore
 * before expecting success or move events.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.ReadyLeaveChannelEvent;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IActiveRequestLeaveChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelProgress_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelExist_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;
import com.yy.mobile.sdkwrapper.yylive.event.PullPeopleEventArgs;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.basechannel.SessMultiKick;
import com.yymobile.core.channel.ChannelState;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TEMPLATE_ID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_ASID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.channel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * All tests start outside any channel and use the HostedTest helpers to join, push server events
 * and record posted events.
 */
public class ChannelJoinLeaveTest extends HostedTest {

    @Test
    public void joinReportsProgressThenSuccessAndHoldsTheChannel() {
        // Progress is recorded as well as success, so the test covers that the topSid and template
        // id are announced before the join completes.
        List<IChannelLinkClient_onJoinChannelProgress_EventArgs> progress = record(IChannelLinkClient_onJoinChannelProgress_EventArgs.class);
        List<OnJoinChannelSuccessForBaseMedia> baseMedia = record(OnJoinChannelSuccessForBaseMedia.class);
        List<IChannelLinkClient_onJoinChannelSuccess_EventArgs> success = record(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class);

        join();

        assertEquals(TOP_SID, progress.get(0).getTopSid());
        assertEquals(TEMPLATE_ID, progress.get(0).getTemplateId());
        assertEquals(1, baseMedia.size());
        // A fresh join is flagged false for changeSubChannel, unlike the sub-channel change in the
        // info tests.
        assertFalse(success.get(0).getChangeSubChannel());
        assertEquals(ChannelState.In_Channel, ChannelApi.Factory.get().getChannelState());
        assertEquals(TOP_SID, channelLink().getCurrentChannelInfo().topSid);
        assertEquals(SUB_SID, channelLink().getCurrentChannelInfo().subSid);
        assertEquals(TOP_ASID, channelLink().getCurrentChannelInfo().topASid);
    }

    @Test
    public void aPasswordIsSavedForTheChannelAndReusedByTheNextJoin() {
        // Registers a locked channel 40000 whose password is "secret".
        ChannelServer.INSTANCE.addChannel(40000, 400, "secret", channel(40000, 0, "locked", TEMPLATE_ID));
        List<IChannelLinkClient_onRequestJoinChannelError_EventArgs> errors = record(IChannelLinkClient_onRequestJoinChannelError_EventArgs.class);

        channelLink().joinChannel(40000, 40000, "secret", TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertEquals(ChannelState.In_Channel, ChannelApi.Factory.get().getChannelState());
        channelLink().leaveChannel();
        // This second join passes no password. It can only succeed, with no error events, if the
        // password from the first join was saved for channel 40000 and sent again.
        channelLink().joinChannel(40000, 40000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();

        assertEquals(ChannelState.In_Channel, ChannelApi.Factory.get().getChannelState());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void appKeyTokenAndMultiKickJoinsSendTheirProps() {
        // With the flag set, the key and token are sent. The server keeps the last join's props,
        // where key 2 holds "1", key 3 the key bytes and key 4 the token bytes.
        channelLink().joinChannel(TOP_SID, SUB_SID, true, "key".getBytes(), "token".getBytes(), TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertEquals("1", new String(ChannelServer.INSTANCE.getLastJoinProps().get(2)));
        assertEquals("key", new String(ChannelServer.INSTANCE.getLastJoinProps().get(3)));
        assertEquals("token", new String(ChannelServer.INSTANCE.getLastJoinProps().get(4)));
        channelLink().leaveChannel();

        // A multi-kick join sends the kick context as prop 1 and still ends in the channel.
        SessMultiKick kick = new SessMultiKick();
        kick.mKickContext = "kicked".getBytes();
        channelLink().joinChannelByKickMulti(TOP_SID, SUB_SID, kick, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertEquals("kicked", new String(ChannelServer.INSTANCE.getLastJoinProps().get(1)));
        assertEquals(ChannelState.In_Channel, ChannelApi.Factory.get().getChannelState());
    }

    @Test
    public void topSidZeroAndTheJoinedChannelAreAnsweredAtOnce() {
        List<IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs> noChannel = record(IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs.class);
        List<IChannelLinkClient_onRequestJoinChannelExist_EventArgs> exist = record(IChannelLinkClient_onRequestJoinChannelExist_EventArgs.class);

        // A topSid of 0 is refused before any request, so code 3000 is checked without settle.
        channelLink().joinChannel(0, 0, TEMPLATE_ID, new HashMap<String, String>());
        assertEquals(3000, noChannel.get(0).getError().code);

        join();
        // Asking again for the channel already joined is answered at once with 3001, and the
        // current channel is kept.
        channelLink().joinChannel(TOP_SID, SUB_SID, TEMPLATE_ID, new HashMap<String, String>());
        assertEquals(3001, exist.get(0).getError().code);
        assertEquals(ChannelState.In_Channel, ChannelApi.Factory.get().getChannelState());
    }

    @Test
    public void aRefusedJoinAndAJoinWithoutAnswerEndOutsideTheChannel() {
        List<IChannelLinkClient_onRequestJoinChannelError_EventArgs> errors = record(IChannelLinkClient_onRequestJoinChannelError_EventArgs.class);
        List<IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs> timeouts = record(IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs.class);

        // Channel 50000 was never registered, so the server refuses with ERR_NO_CHANNEL. The error
        // carries the requested topSid, and the state returns to No_Channel.
        channelLink().joinChannel(50000, 50000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertEquals(ChannelServer.ERR_NO_CHANNEL, errors.get(0).getError().code);
        assertEquals(50000, errors.get(0).getInfo().topSid);
        assertEquals(ChannelState.No_Channel, ChannelApi.Factory.get().getChannelState());

        // dropJoins makes this channel leave joins unanswered. Settling for JOIN_TIMEOUT_MILLIS
        // lets the join timeout fire with code 1002, ending outside the channel.
        ChannelServer.INSTANCE.addChannel(60000, 600, "", channel(60000, 0, "silent", TEMPLATE_ID)).dropJoins();
        channelLink().joinChannel(60000, 60000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle(Duration.ofMillis(ChannelServer.JOIN_TIMEOUT_MILLIS));
        assertEquals(1002, timeouts.get(0).getError().code);
        assertEquals(60000, timeouts.get(0).getInfo().topSid);
        assertEquals(ChannelState.No_Channel, ChannelApi.Factory.get().getChannelState());
    }

    @Test
    public void leavingTellsFirstThenForgetsTheChannel() {
        List<ReadyLeaveChannelEvent> ready = record(ReadyLeaveChannelEvent.class);
        List<IChannelLinkClient_leaveCurrentChannel_EventArgs> left = record(IChannelLinkClient_leaveCurrentChannel_EventArgs.class);
        join();

        // Leaving with leave_by_login set to "true" posts the ready event first. The leave event
        // then carries the login flag, and the current info is cleared to topSid 0.
        ChannelApi.Factory.get().leaveChannel(Collections.singletonMap("leave_by_login", "true"));

        assertEquals(1, ready.size());
        assertTrue(left.get(0).getLeaveByLogin());
        assertEquals(ChannelState.No_Channel, ChannelApi.Factory.get().getChannelState());
        assertEquals(0, channelLink().getCurrentChannelInfo().topSid);

        join();
        // An active leave request posted on the bus also leaves, with the login flag false.
        RxBus.getDefault().post(new IActiveRequestLeaveChannel_EventArgs());
        assertFalse(left.get(1).getLeaveByLogin());
        assertEquals(ChannelState.No_Channel, ChannelApi.Factory.get().getChannelState());
    }

    @Test
    public void eventsForTheLivePluginWaitForItAndEndWithTheChannel() {
        List<IChannelLinkClient_onJoinChannelSuccess_EventArgs> success = record(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class);
        List<OnJoinChannelSuccessForBaseMedia> baseMedia = record(OnJoinChannelSuccessForBaseMedia.class);
        List<IChannelLinkClient_onChannelTuoRenChanged_EventArgs> moved = record(IChannelLinkClient_onChannelTuoRenChanged_EventArgs.class);
        // With no plugin core registered, the base-media success is still posted but the general
        // success event is held back.
        CoreFactory.registerCore(IPluginACore.class, null);
        join();
        assertEquals(1, baseMedia.size());
        assertTrue(success.isEmpty());

        // A move pushed while the plugin is missing is also held. Leaving then discards both held
        // events, which is why only one success (from the next join) and no move are seen.
        push(new PullPeopleEventArgs(TOP_SID));
        channelLink().leaveChannel();
        CoreFactory.registerCore(IPluginACore.class, LiveBaseMediaHost.pluginCore);
        join();
        assertEquals(1, success.size());
        assertTrue(moved.isEmpty());

        // While the plugin is missing, this move is held. Once the core is back, the next push
        // delivers it along with the new move, giving two.
        CoreFactory.registerCore(IPluginACore.class, null);
        push(new PullPeopleEventArgs(TOP_SID));
        CoreFactory.registerCore(IPluginACore.class, LiveBaseMediaHost.pluginCore);
        push(new PullPeopleEventArgs(SUB_SID));
        assertEquals(2, moved.size());
    }
}
