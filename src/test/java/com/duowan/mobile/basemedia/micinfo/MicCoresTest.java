/*
 * Exercises the mic card core and the free-mic speaker list against the channel and ent server
 * stubs. The helpers item and joinWithQueue are shared with ChannelMicCoreTest: item builds ent
 * records keyed by Uint32, and joinWithQueue joins the example channel with a two-person mic
 * queue. The free-mic tests join a separate top channel whose field 275 is "0" and post speaking
 * start and stop events on RxBus. They then check the list the core posts: its cap of six, its
 * overflow and its silence timer.
 */
package com.duowan.mobile.basemedia.micinfo;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.event.IMicCardClient_onQueryMicCard_EventArgs;
import com.duowan.mobile.basemedia.api.miccard.IMicCardCore;
import com.duowan.mobile.basemedia.api.micinfo.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.duowan.mobile.basemedia.watchlive.general.MicSpeaker;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAddTopMic_EventArgs;
import com.yy.mobile.plugin.main.events.IMediaClient_onQueneMicSpeakerList_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioSpeakerInfoEventArgs;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.CoreFactory;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TEMPLATE_ID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.channel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MicCoresTest extends HostedTest {

    /**
     * Arguments are read in pairs, an Integer key then a String value, so item(2, "card-b") maps
     * Uint32 2 to "card-b". An odd count throws ArrayIndexOutOfBoundsException, and a key that is
     * not an Integer throws ClassCastException.
     */
    static Map<Uint32, String> item(Object... keysAndValues) {
        Map<Uint32, String> item = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            item.put(new Uint32((Integer) keysAndValues[i]), (String) keysAndValues[i + 1]);
        }
        return item;
    }

    /** Joins with the anchor and user 77 on the mic queue, the anchor known and speaking. */
    static void joinWithQueue() {
        // The queue is set on the channel server before joining, so the join sees the anchor then
        // 77.
        ChannelServer.INSTANCE.getChannel(TOP_SID).micQueue(ANCHOR_UID, 77);
        join();
        // Only the anchor's user info is requested, which is why 77 stays nameless in the posted
        // queue.
        ChannelProcessor.INSTANCE.requestChannelUserInfos(new long[]{ANCHOR_UID});
        RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(ANCHOR_UID, AudioSpeakerInfoEventArgs.START));
        LiveBaseMediaHost.settle();
        // The add-top-mic event goes out after the speaking state has settled; the 300 ms then
        // lets the mic core's delayed work post the queue.
        RxBus.getDefault().post(new IChannelLinkClient_onAddTopMic_EventArgs());
        LiveBaseMediaHost.settle(Duration.ofMillis(300));
    }

    @Test
    public void theTopMicCardIsAskedForAndItsFirstUrlPosted() {
        List<IMicCardClient_onQueryMicCard_EventArgs> cards = record(IMicCardClient_onQueryMicCard_EventArgs.class);
        IMicCardCore micCardCore = CoreFactory.getCore(IMicCardCore.class);
        // Three card records are served for the anchor, and the assert below expects only
        // "card-b", the first record's value under key 2, in the posted list.
        LiveBaseMediaHost.entServer.micCards.put(ANCHOR_UID, Arrays.asList(item(2, "card-b"), item(1, ""), item(3, "card-c")));
        joinWithQueue();

        assertEquals(Arrays.asList("card-b"), last(cards).getMicCardList());
        assertEquals(ANCHOR_UID, last(cards).getAnchorId());
        assertEquals("card-b", micCardCore.getMicCardUrl());

        int requests = LiveBaseMediaHost.entServer.requests.size();
        // Empties the queue, then kicks both users off. The card list posted afterwards is empty
        // and the url is reset.
        ChannelServer.INSTANCE.getChannel(TOP_SID).micQueue();
        ChannelProcessor.INSTANCE.sessMicKickOffReq(ANCHOR_UID);
        ChannelProcessor.INSTANCE.sessMicKickOffReq(77);
        LiveBaseMediaHost.settle();
        assertTrue(last(cards).getMicCardList().isEmpty());
        assertEquals("", micCardCore.getMicCardUrl());
        // Clearing the top mic sends no new card request: the request count is unchanged.
        assertEquals(requests, LiveBaseMediaHost.entServer.requests.size());
    }

    @Test
    public void freeMicSpeakersAreListedUpToTheCapAndGetTheirDetails() {
        List<IMediaClient_onQueneMicSpeakerList_EventArgs> lists = record(IMediaClient_onQueneMicSpeakerList_EventArgs.class);
        // A separate top channel, 80000, with field 275 overridden to "0"; the free-mic tests join
        // it instead of the example tree.
        ChannelServer.INSTANCE.addChannel(80000, 800, "", channel(80000, 0, "free", TEMPLATE_ID).put(275, "0"));
        channelLink().joinChannel(80000, 80000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();

        RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(ANCHOR_UID, AudioSpeakerInfoEventArgs.START));
        LiveBaseMediaHost.settle();
        // The anchor is the only speaker so far and is listed under the name set up for
        // ANCHOR_UID.
        assertEquals("anchor", last(lists).getSpeakers().get(0).nickname());
        // With the anchor already listed, six more speakers make seven, yet six are posted: the
        // list is capped at six.
        for (long uid = 1; uid <= 6; uid++) {
            RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(uid, AudioSpeakerInfoEventArgs.START));
        }
        LiveBaseMediaHost.settle();
        assertEquals(6, last(lists).getSpeakers().size());

        // Opening the mic puts the logged-in user in the speaker map at once with value 2. It also
        // adds the user to the posted list, which contains checks through MicSpeaker.equals.
        ChannelProcessor.INSTANCE.openMic();
        assertEquals(2, ((IMediaMicFreeCore) CoreFactory.getCore(IMediaMicFreeCore.class)).getChannelSpeakListSpeaker().get(UID));
        assertTrue(last(lists).getSpeakers().contains(new MicSpeaker(UID, "", "")));
    }

    /** The free-mic core and its speakers follow the looper's clock, so a minute passes at once. */
    @Test
    @Config(instrumentedPackages = {"com.duowan.mobile.basemedia.micinfo.MediaMicFreeCoreImpl",
            "com.duowan.mobile.basemedia.watchlive.general.MicSpeaker"})
    public void aSpeakerBackFromTheOverflowIsListedOnce() {
        List<IMediaClient_onQueneMicSpeakerList_EventArgs> lists = record(IMediaClient_onQueneMicSpeakerList_EventArgs.class);
        ChannelServer.INSTANCE.addChannel(80000, 800, "", channel(80000, 0, "free", TEMPLATE_ID).put(275, "0"));
        channelLink().joinChannel(80000, 80000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        // Seven speakers for six places: the first goes to the overflow list.
        for (long uid = 1; uid <= 7; uid++) {
            RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(uid, AudioSpeakerInfoEventArgs.START));
        }
        // Speakers 2 and 3 stop before the long settle.
        RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(2, AudioSpeakerInfoEventArgs.STOP));
        RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(3, AudioSpeakerInfoEventArgs.STOP));
        // After 61 seconds, 2 and 3 are gone and 1 comes back from the overflow to the end of the
        // list, once.
        LiveBaseMediaHost.settle(Duration.ofSeconds(61));

        List<Long> uids = new ArrayList<>();
        for (MicSpeaker speaker : last(lists).getSpeakers()) {
            uids.add(speaker.uid());
        }
        assertEquals(Arrays.asList(4L, 5L, 6L, 7L, 1L), uids);
    }

    @Test
    public void silentSpeakersAreDroppedByTheTimer() throws InterruptedException {
        List<IMediaClient_onQueneMicSpeakerList_EventArgs> lists = record(IMediaClient_onQueneMicSpeakerList_EventArgs.class);
        ChannelServer.INSTANCE.addChannel(80000, 800, "", channel(80000, 0, "free", TEMPLATE_ID).put(275, "0"));
        channelLink().joinChannel(80000, 80000, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
        // isHit is static and shared by every MicSpeaker, so finally resets it to keep later tests
        // unaffected.
        MicSpeaker.isHit = true;
        try {
            RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(ANCHOR_UID, AudioSpeakerInfoEventArgs.START));
            RxBus.getDefault().post(new AudioSpeakerInfoEventArgs(ANCHOR_UID, AudioSpeakerInfoEventArgs.STOP));
            LiveBaseMediaHost.settle();
            // A stop keeps the speaker listed and only marks it as not speaking.
            assertFalse(last(lists).getSpeakers().get(0).isSpeaking());
            // Without the instrumentation used above, MicSpeaker reads real time, so the test
            // sleeps 600 ms of it as well as moving the looper 4 s for the timer.
            Thread.sleep(600);
            LiveBaseMediaHost.settle(Duration.ofSeconds(4));
            assertTrue(last(lists).getSpeakers().isEmpty());
        } finally {
            MicSpeaker.isHit = false;
        }
    }
}
