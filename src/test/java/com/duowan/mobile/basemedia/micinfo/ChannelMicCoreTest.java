/*
 * Drives the channel mic core through a join with a two-person mic queue. It checks the posted
 * queue, then the top mic's details once noble records are served, then that a request left
 * unanswered ends so that a later one is sent. The ent server stub holds the noble records,
 * records each request and can be told to stay silent.
 */
package com.duowan.mobile.basemedia.micinfo;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.event.IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs;
import com.duowan.mobile.basemedia.api.micinfo.IChannelMicCore;
import com.duowan.mobile.basemedia.api.micinfo.MicTopInfo;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ent.EntCore;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.micinfo.MicCoresTest.item;
import static com.duowan.mobile.basemedia.micinfo.MicCoresTest.joinWithQueue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mic core is made once for a test class and Robolectric drops what a test leaves on the main
 * looper, the core's batching timer too: so it has a class, and a test, of its own.
 */
public class ChannelMicCoreTest extends HostedTest {

    @Test
    public void theMicQueueIsPostedWithNamesSpeakingStatesAndNobleInfo() {
        List<IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs> infos = record(IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs.class);
        IChannelMicCore micCore = CoreFactory.getCore(IChannelMicCore.class);
        joinWithQueue();

        // The anchor comes first, named and marked speaking by joinWithQueue. User 77 follows with
        // an empty name, because only the anchor's user info was requested.
        List<MicTopInfo> queue = last(infos).getMicTopInfoList();
        assertEquals(2, queue.size());
        assertEquals("anchor", queue.get(0).name);
        assertTrue(queue.get(0).isSpeaking);
        assertEquals("", queue.get(1).name);
        assertFalse(queue.get(1).isSpeaking);

        // The anchor's top info keeps the name "anchor" rather than the noble record's name field,
        // while 77, with no user info, takes "seventy-seven" from its record.
        LiveBaseMediaHost.entServer.nobles.put(ANCHOR_UID, item(2, "noble anchor", 4, "5", 5, "3"));
        LiveBaseMediaHost.entServer.nobles.put(77L, item(2, "seventy-seven", 4, "0", 9, "2"));
        // A new queue query is what picks up the noble records just stored; settling lets the
        // answers arrive.
        micCore.getMicQueueListInfo();
        LiveBaseMediaHost.settle();
        MicTopInfo top = micCore.getTopMicInfo();
        assertEquals(ANCHOR_UID, top.uid);
        assertEquals("anchor", top.name);
        assertEquals(5, top.nobleLevel);
        assertEquals(3, top.guardianLevel);
        assertEquals(2, micCore.getMapChannelMicDetailedInfoToAudienceInfo(77L).nobleLevel);
        assertEquals("seventy-seven", micCore.getMapChannelMicDetailedInfoToAudienceInfo(77L).name);

        // A request without answer ends in its error path, so the next one goes out.
        List<String> requests = LiveBaseMediaHost.entServer.requests;
        int before = requests.size();
        // With the server silent, the request for 88 gets no answer, and 300 ms of looper time
        // lets the core's batching timer send it.
        LiveBaseMediaHost.entServer.silent = true;
        ChannelProcessor.INSTANCE.sessMicTuorenReq(88);
        LiveBaseMediaHost.settle(Duration.ofMillis(300));
        // This query is made while that request is still unanswered. Moving the clock by
        // EntCore.ANSWER_TIMEOUT_MILLIS runs out its wait.
        micCore.getMicQueueListInfo();
        LiveBaseMediaHost.settle(Duration.ofMillis(EntCore.ANSWER_TIMEOUT_MILLIS));
        LiveBaseMediaHost.entServer.silent = false;
        LiveBaseMediaHost.entServer.nobles.put(88L, item(2, "eighty-eight", 4, "7"));
        micCore.getMicQueueListInfo();
        LiveBaseMediaHost.settle();
        assertEquals(7, micCore.getMapChannelMicDetailedInfoToAudienceInfo(88L).nobleLevel);
        // The three triggers since before give exactly two requests, both "3110/315"; an extra or
        // a missing request fails here.
        assertEquals(Arrays.asList("3110/315", "3110/315"), requests.subList(before, requests.size()));
    }
}
