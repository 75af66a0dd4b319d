/*
 * Checks how the channel processor and the channel link report and keep channel data: sub-channel
 * changes, server moves, parsed room info, the channel tree, online counts and user info. Each
 * test first subscribes, through record, to the event types it checks, then joins the host's
 * channel and drives a request or a server push. It calls LiveBaseMediaHost.settle before
 * asserting whenever the answer comes later. A Duration is passed to settle where the outcome only
 * shows after that much time. Results are checked both in the recorded events and in the state
 * that channelLink() returns afterwards.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onPushOnlineUserList_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs;
import com.duowan.mobile.basemedia.api.event.OfficialInfoNoticeEvent;
import com.duowan.mobile.basemedia.api.event.ReqSubListTimeoutEvent;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.example.configcenter.Publess;
import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelExist_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onUpdateOnlineUidList_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs;
import com.yy.mobile.plugin.main.events.JoinSubChannelBeginEvent;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;
import com.yy.mobile.sdkwrapper.yylive.event.FetchPageSubChInfoEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineUserChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PullPeopleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserInfoChangeEventArgs;
import com.yymobile.core.channel.ChannelInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TEMPLATE_ID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.channel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Every test uses the helpers from HostedTest (record, join, push, last, channelLink), so each one
 * starts from the host's standard room.
 */
public class ChannelInfoUsersTest extends HostedTest {

    @Test
    public void changingSubChannelRejoinsOrReportsTheRefusal() {
        // The lists are recorded before join so that events posted during the join and the later
        // change are both captured.
        List<JoinSubChannelBeginEvent> begin = record(JoinSubChannelBeginEvent.class);
        List<IChannelLinkClient_onJoinChannelSuccess_EventArgs> success = record(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class);
        List<IChannelLinkClient_onChangeChannelError_EventArgs> errors = record(IChannelLinkClient_onChangeChannelError_EventArgs.class);
        join();

        // TOP_SID is passed as the target sub sid, so the move is to the top channel itself, which
        // the server accepts. The begin event carries that target, and the success event is
        // flagged as a sub-channel change rather than a fresh join.
        ChannelProcessor.INSTANCE.changeSubChannel(TOP_SID, TOP_SID, false, null, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertEquals(TOP_SID, begin.get(0).getSubSid());
        assertTrue(last(success).getChangeSubChannel());
        assertEquals(TOP_SID, channelLink().getCurrentChannelInfo().subSid);

        // The server tree has no sid 99999, so the change is refused with ERR_NO_CHANNEL. The
        // current subSid must still be TOP_SID from the step above, which shows that a refused
        // change keeps the old sub-channel.
        ChannelProcessor.INSTANCE.changeSubChannel(TOP_SID, 99999, false, null, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertEquals(ChannelServer.ERR_NO_CHANNEL, errors.get(0).getError().code);
        assertEquals(TOP_SID, channelLink().getCurrentChannelInfo().subSid);
    }

    @Test
    public void aServerMoveChangesTheSubChannelAndTheFormerRoomCanBeJoinedAgain() {
        List<IChannelLinkClient_onChannelTuoRenChanged_EventArgs> moved = record(IChannelLinkClient_onChannelTuoRenChanged_EventArgs.class);
        List<IChannelLinkClient_onRequestJoinChannelExist_EventArgs> exist = record(IChannelLinkClient_onRequestJoinChannelExist_EventArgs.class);
        join();

        // Pulling the user to TOP_SID is read back at once with no settle, so the moved event is
        // posted synchronously while the push is handled.
        push(new PullPeopleEventArgs(TOP_SID));
        assertEquals(TOP_SID, moved.get(0).getInfo().subSid);

        // This join still points at the room that was just left. The current sub is now TOP_SID
        // rather than SUB_SID, so no "already in channel" answer is given and the join ends back
        // in SUB_SID.
        channelLink().joinChannel(TOP_SID, SUB_SID, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        assertTrue(exist.isEmpty());
        assertEquals(SUB_SID, channelLink().getCurrentChannelInfo().subSid);
    }

    @Test
    public void theSubChannelInfoIsParsedIntoTheCurrentChannel() {
        List<IChannelLinkClient_updateCurrentChannelInfo_EventArgs> updates = record(IChannelLinkClient_updateCurrentChannelInfo_EventArgs.class);
        List<OfficialInfoNoticeEvent> bulletins = record(OfficialInfoNoticeEvent.class);
        join();

        // The last update holds the info parsed from the server's sub-channel record for the room
        // that was joined.
        ChannelInfo info = last(updates).getChannelInfo();
        assertEquals("Example room", info.channelName);
        assertEquals(TEMPLATE_ID, info.templateid);
        assertEquals(ChannelInfo.ChannelType.Ent_Type, info.channelType);
        // The old info has NULL_TYPE because nothing was joined before this join.
        assertEquals(ChannelInfo.ChannelType.NULL_TYPE, last(updates).getOldChannelInfo().channelType);
        assertEquals("1700000000", bulletins.get(0).getTimestamp());
        // The plugin core's counter shows that a single join adds to the channel list exactly
        // once.
        assertEquals(1, LiveBaseMediaHost.pluginCore.getChannelListAdds());
    }

    @Test
    public void theChannelTreeComesWholeOrInPagesAsConfigured() {
        List<IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs> lists = record(IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs.class);
        // Page-fetch events are subscribed to directly on LiveRoomRxBus rather than through
        // record.
        List<FetchPageSubChInfoEventArgs> pages = new ArrayList<>();
        LiveRoomRxBus.getInstance().register(FetchPageSubChInfoEventArgs.class).subscribe(pages::add);
        join();
        ChannelProcessor.INSTANCE.requestChannelInfoList();
        LiveBaseMediaHost.settle();
        // By default the tree is delivered whole, with the host's two entries and no page events.
        assertEquals(2, last(lists).getChannelInfoList().size());
        assertTrue(pages.isEmpty());
        // The channel is left here so that the next join picks up the new tree and configuration
        // below.
        channelLink().leaveChannel();

        // One entry more than PAGE_SIZE forces a paged fetch into two pages, for example PAGE_SIZE
        // entries and then one. tree[0] is the top channel with parent 0, and entries 1..PAGE_SIZE
        // are rooms with sids TOP_SID+i under TOP_SID.
        ChannelStructInfo[] tree = new ChannelStructInfo[ChannelServer.PAGE_SIZE + 1];
        tree[0] = channel(TOP_SID, 0, "Example channel", TEMPLATE_ID);
        for (int i = 1; i < tree.length; i++) {
            tree[i] = channel(TOP_SID + i, TOP_SID, "room " + i, TEMPLATE_ID);
        }
        ChannelServer.INSTANCE.addChannel(TOP_SID, 300, "", tree);
        // The config-center value new_interface "1" under new_sub_chn_list switches
        // requestChannelInfoList to the paged interface. Without it the request would take the
        // whole-tree path again and pages would stay empty.
        Publess.serve("mobyy-room", "new_sub_chn_list", Collections.singletonMap("new_sub_chn_list", "{\"new_interface\":\"1\"}"));
        join();
        ChannelProcessor.INSTANCE.requestChannelInfoList();
        LiveBaseMediaHost.settle();
        // The pages are joined into one list of PAGE_SIZE+1 entries, and exactly two page events
        // are seen.
        assertEquals(tree.length, last(lists).getChannelInfoList().size());
        assertEquals(2, pages.size());
    }

    @Test
    public void aTreeRequestWithoutAnswerTimesOut() {
        List<ReqSubListTimeoutEvent> timeouts = record(ReqSubListTimeoutEvent.class);
        List<IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs> lists = record(IChannelLinkClient_onRequestCurrentChannelInfoList_EventArgs.class);
        join();
        // After the reset the server gives no answer to the tree request, which leaves only the
        // timeout path.
        ChannelServer.INSTANCE.reset();

        ChannelProcessor.INSTANCE.requestChannelInfoList();
        // Ten seconds is enough for the request's timeout to fire. A single timeout event is
        // posted and no list is posted.
        LiveBaseMediaHost.settle(Duration.ofSeconds(10));

        assertEquals(1, timeouts.size());
        assertTrue(lists.isEmpty());
        channelLink().leaveChannel();
        // Outside a channel the request is answered at once, with no settle, by an error list with
        // code 1003.
        ChannelProcessor.INSTANCE.requestChannelInfoList();
        assertEquals(1003, last(lists).getError().code);
    }

    @Test
    public void theOnlineCountsArePostedOnTheNextTick() {
        List<IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs> counts = record(IChannelLinkClient_updateCurrentChannelOnlineCount_EventArgs.class);
        join();
        // The counts are posted on a later tick, so a short settle is needed before the first
        // count event exists. Two users in SUB_SID give a total of 2 and a per-sub entry of 2.
        LiveBaseMediaHost.settle(Duration.ofMillis(100));

        assertEquals(2, counts.get(0).getTotalCount());
        assertEquals(Integer.valueOf(2), counts.get(0).getSubOnlineCountMap().get(SUB_SID));
        assertEquals(2, channelLink().getSubChannelOnlineCount(SUB_SID));
    }

    @Test
    public void usersAreQueriedCachedAndUpdatedByPushes() {
        List<IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs> queried = record(IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs.class);
        List<IChannelLinkClient_onUpdateOnlineUidList_EventArgs> online = record(IChannelLinkClient_onUpdateOnlineUidList_EventArgs.class);
        List<IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs> changed = record(IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs.class);
        List<IChannelLinkClient_onPushOnlineUserList_EventArgs> pushed = record(IChannelLinkClient_onPushOnlineUserList_EventArgs.class);
        join();

        // One query both answers through the queried event and fills the cache that
        // getCurrentCacheChannelUserInfo reads.
        ChannelProcessor.INSTANCE.requestChannelUserInfos(new long[]{ANCHOR_UID});
        LiveBaseMediaHost.settle();
        assertEquals("anchor", last(queried).getChannelUserInfoList().get(0).name);
        assertEquals("anchor", channelLink().getCurrentCacheChannelUserInfo(ANCHOR_UID).name);

        // The limit of 10 exceeds the two users present, so both come back.
        ChannelProcessor.INSTANCE.requestChannelOnlineList(TOP_SID, SUB_SID, 10);
        LiveBaseMediaHost.settle();
        assertEquals(2, last(online).getChannelUserInfoList().size());

        // A change for a cached user updates the cache and posts one change event. The change for
        // uid 77, which was never cached, posts nothing, so exactly one event is counted.
        push(new UserInfoChangeEventArgs(ANCHOR_UID, "renamed", 0, "hi"));
        push(new UserInfoChangeEventArgs(77, "stranger", 0, ""));
        assertEquals(1, changed.size());
        assertEquals("renamed", channelLink().getCurrentCacheChannelUserInfo(ANCHOR_UID).name);

        // The online-user notify is passed on as is: the removes list keeps ANCHOR_UID, and the
        // update struct keeps int key 1 mapped to 88.
        push(new OnlineUserChangeNotifyEventArgs(TOP_SID, 300, "", Collections.singletonList(ANCHOR_UID),
                Collections.singletonList(new ChannelUserStruct().putInt(1, 88))));
        assertEquals(Collections.singletonList(ANCHOR_UID), pushed.get(0).getOnlineUser().removes);
        assertEquals(Integer.valueOf(88), pushed.get(0).getOnlineUser().updates[0].intVal.get(1));
        // No push made uid 77 cached, so its lookup returns null.
        assertNull(channelLink().getCurrentCacheChannelUserInfo(77L));
    }
}
