/*
 * Covers how the channel link reacts to kick-offs and related server pushes. It checks kicks out
 * of the top channel or a sub-channel, kicks of other users, login kick-offs and account changes.
 * It also checks multi-device kicks, private chat and auth unicasts. Most pushes come from the
 * kick helper or other event args passed to push. The resulting state is read back with the state
 * helper. Login-related cases post auth events on RxBus and use settle, because their rejoin waits
 * for time to pass or for the ent service state.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelOneChat_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.OnCurrentSubChannelKickoffEventArgs;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onKickOff_EventArgs;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginAccountChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCommonAuthUnicast_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentChannelChatAuth_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKickNotify_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKick_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.CommonAuthUnicastEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffSubChannelNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffnotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatTextEventArgs;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.ent.IEntClient;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChannelKickOffTest extends HostedTest {

    /**
     * Builds a kick of uid in TOP_SID/SUB_SID, issued by ANCHOR_UID. toCh picks the kind of kick:
     * 0 is treated as a kick out of the top channel, and TOP_SID as a move to that sub-channel.
     * kickType is passed through unchanged.
     */
    private static KickOffnotifyEventArgs kick(long uid, long toCh, int kickType) {
        return new KickOffnotifyEventArgs(uid, TOP_SID, 300, SUB_SID, ANCHOR_UID, toCh, 60, kickType, "noise", "");
    }

    private static ChannelState state() {
        return ChannelApi.Factory.get().getChannelState();
    }

    @Test
    public void aKickOutOfTheTopChannelLeavesIt() {
        List<IChannelLinkClient_onCurrentChannelKickoff_EventArgs> kicks = record(IChannelLinkClient_onCurrentChannelKickoff_EventArgs.class);
        join();

        // toCh 0 means a top-channel kick of the own UID, so the event is flagged isTopSid and the
        // channel is left at once.
        push(kick(UID, 0, 0));

        assertTrue(kicks.get(0).getKickoff().isTopSid);
        assertEquals(ChannelState.No_Channel, state());
    }

    @Test
    public void aKickOutOfASubChannelRejoinsTheTargetOne() {
        List<OnCurrentSubChannelKickoffEventArgs> kicks = record(OnCurrentSubChannelKickoffEventArgs.class);
        join();

        // A sub-channel kick to TOP_SID rejoins that sub-channel. settle is needed for the rejoin
        // to finish, after which the user is still In_Channel with subSid TOP_SID.
        push(kick(UID, TOP_SID, 0));
        LiveBaseMediaHost.settle();

        assertEquals(TOP_SID, kicks.get(0).getKickoff().toCh);
        assertEquals(ChannelState.In_Channel, state());
        assertEquals(TOP_SID, channelLink().getCurrentChannelInfo().subSid);
    }

    @Test
    public void otherUsersKicksAreReported() {
        List<IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs> others = record(IChannelLinkClient_onOtherUserCurrentChannelKickoff_EventArgs.class);
        join();

        // Both pushes name a user other than UID or reach it through the sub-channel notify. Both
        // are reported as other-user kicks, with the second carrying toSubSid TOP_SID, and the own
        // state stays In_Channel.
        push(kick(ANCHOR_UID, 0, 1));
        push(new KickOffSubChannelNotifyEventArgs(77, UID, 30, "noise", TOP_SID));

        assertEquals(ANCHOR_UID, others.get(0).getKickoffInfo().uid);
        assertEquals(TOP_SID, others.get(1).getKickoffInfo().toSubSid);
        assertEquals(ChannelState.In_Channel, state());
    }

    @Test
    public void aLoginKickOffRejoinsOnceTheServiceIsReady() {
        List<IChannelLinkClient_onJoinChannelSuccess_EventArgs> joins = record(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class);
        join();
        // While the service is still connecting, the rejoin after a login kick-off waits. After
        // three seconds only the original join is counted.
        LiveBaseMediaHost.entCore.setSvcConnectState(IEntClient.SvcConnectState.STATE_CONNECTING);

        RxBus.getDefault().post(new IAuthClient_onKickOff_EventArgs(new byte[0], 10));
        LiveBaseMediaHost.settle(Duration.ofSeconds(3));
        assertEquals(1, joins.size());

        // Once the service reports READY, the waiting rejoin runs within two seconds, giving a
        // second success.
        LiveBaseMediaHost.entCore.setSvcConnectState(IEntClient.SvcConnectState.STATE_READY);
        LiveBaseMediaHost.settle(Duration.ofSeconds(2));
        assertEquals(2, joins.size());
        assertEquals(ChannelState.In_Channel, state());
    }

    @Test
    public void anAccountChangeLeavesByLoginAndRejoins() {
        List<IChannelLinkClient_leaveCurrentChannel_EventArgs> left = record(IChannelLinkClient_leaveCurrentChannel_EventArgs.class);
        join();

        // Switching account from UID to 10002 leaves with the login flag set, then rejoins the
        // same SUB_SID.
        RxBus.getDefault().post(new IAuthClient_onLoginAccountChanged_EventArgs(UID, 10002));
        LiveBaseMediaHost.settle();

        assertTrue(left.get(0).getLeaveByLogin());
        assertEquals(ChannelState.In_Channel, state());
        assertEquals(SUB_SID, channelLink().getCurrentChannelInfo().subSid);
    }

    @Test
    public void aMultiKickLeavesUnlessTheUserIsLiveAsHost() {
        List<IChannelLinkClient_onCurrentMultiKick_EventArgs> kicks = record(IChannelLinkClient_onCurrentMultiKick_EventArgs.class);
        List<IChannelLinkClient_onCurrentMultiKickNotify_EventArgs> notices = record(IChannelLinkClient_onCurrentMultiKickNotify_EventArgs.class);
        join();
        // While the user is live as host, a multi-kick notice is only reported and the channel is
        // kept.
        LiveBaseMediaHost.pluginCore.setMobileLive(true);

        push(new MultiKickOffNotifyEventArgs("other device"));
        assertEquals("other device", notices.get(0).getReason());
        assertEquals(ChannelState.In_Channel, state());

        LiveBaseMediaHost.pluginCore.setMobileLive(false);
        // With mobile live off, the multi-kick result carries its context bytes through and leaves
        // the channel.
        push(new MultiKickOffResEventArgs(TOP_SID, 300, "", SUB_SID, "ctx".getBytes()));
        assertEquals("ctx", new String(kicks.get(0).getMultiKick().mKickContext));
        assertEquals(ChannelState.No_Channel, state());
    }

    @Test
    public void privateChatAndAuthPushesAreHandedOn() {
        List<IChannelLinkClient_onCurrentChannelOneChat_EventArgs> chats = record(IChannelLinkClient_onCurrentChannelOneChat_EventArgs.class);
        List<IChannelLinkClient_onCurrentChannelChatAuth_EventArgs> auths = record(IChannelLinkClient_onCurrentChannelChatAuth_EventArgs.class);
        List<IChannelLinkClient_onCommonAuthUnicast_EventArgs> unicasts = record(IChannelLinkClient_onCommonAuthUnicast_EventArgs.class);
        join();

        // These three pushes are passed on without settle. The chat keeps its text and sender, the
        // chat-auth result keeps reason 3, and the unicast posts one event.
        push(new PrivateChatTextEventArgs(TOP_SID, 300, "", ANCHOR_UID, "anchor", "psst"));
        push(new PrivateChatResEventArgs(ANCHOR_UID, 3));
        push(new CommonAuthUnicastEventArgs());

        assertEquals("psst", chats.get(0).getChatText().text);
        assertEquals(ANCHOR_UID, chats.get(0).getChatText().from);
        assertEquals(3, auths.get(0).getResult().getReason());
        assertEquals(1, unicasts.size());
    }
}
