/*
 * Tests the statistics reporting of the base media code from outside: each test joins a channel
 * through the hosted harness, drives statistic calls or play-status changes, and then reads back
 * what the HiidoSDK stub recorded. The stub keeps every report of the process in one ordered list
 * that only grows and is shared by all tests. So each test first notes the list's size and looks
 * only at later reports, picked by act. Play-status changes go through play(), which settles the
 * host before any assertion reads the reports.
 */
package com.duowan.mobile.basemedia.statistics;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.pcu.IMediaVideoPcuCore;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusEventHandler;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;
import com.yymobile.core.CoreFactory;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StatisticsTest extends HostedTest {
    /**
     * Stream id 5 is what the tests expect back as "streamid" in the duration and video reports.
     */
    private static final VideoPlayInfo STREAM = new VideoPlayInfo(5, ANCHOR_UID, 0);

    /** The reports of the act made since the given count of reports. */
    private static List<HiidoSDK.Report> reports(String act, int since) {
        List<HiidoSDK.Report> reports = new ArrayList<>();
        List<HiidoSDK.Report> all = HiidoSDK.instance().getReports();
        for (HiidoSDK.Report report : all.subList(since, all.size())) {
            if (report.act.equals(act)) {
                reports.add(report);
            }
        }
        return reports;
    }

    /**
     * Settling after every change lets the assertions read whatever reports the change leads to.
     */
    private static void play(VideoPlayStatus status) {
        VideoPlayStatusEventHandler.getInstance().onPlayStatusChanged(STREAM, status);
        LiveBaseMediaHost.settle();
    }

    /**
     * One visit, checked step by step: channel entry, join cost, video durations, timed and plain
     * events, events with properties, and channel exit.
     */
    @Test
    public void channelVisitsDurationsAndEventsAreReported() throws InterruptedException {
        // Taken before join() so that the join's own reports are counted.
        int since = HiidoSDK.instance().getReports().size();
        IHiddoStatisticChannelCore statistic = CoreFactory.getCore(IHiddoStatisticChannelCore.class);
        join();
        assertEquals(String.valueOf(SUB_SID), reports("sjyychannelin", since).get(0).content.get("subsid"));
        String joinCost = reports("chn_join", since).get(0).content.get("property");
        // The join cost carries its ids as doubles: if TOP_SID were 100 it would read
        // "topSid=100.0". The message is the property itself, so a failure prints it.
        assertTrue(joinCost, joinCost.contains("topSid=" + (double) TOP_SID) && joinCost.contains("subSid=" + (double) SUB_SID));

        statistic.sendSDKVideoDurationStatistic(UID, null, 2, ANCHOR_UID, 5);
        // Puts time between the two duration calls so the second dr can be above zero, while the
        // first must be "0". Both must share one sessid.
        Thread.sleep(5);
        statistic.sendSDKVideoDurationStatistic(UID, null, 3, ANCHOR_UID, 5);
        List<HiidoSDK.Report> durations = reports("sdksjvideo", since);
        assertEquals("0", durations.get(0).content.get("dr"));
        assertTrue(Long.parseLong(durations.get(1).content.get("dr")) > 0);
        assertEquals(durations.get(0).content.get("sessid"), durations.get(1).content.get("sessid"));

        statistic.sendEventTimeStatisticBegin("watch");
        // The 1.1 s wait is asserted as "1.0", so the timed event's value is whole seconds written
        // as a double's text.
        Thread.sleep(1100);
        statistic.sendEventTimeStatisticEnd(UID, "watch");
        assertEquals("1.0", reports("watch", since).get(0).content.get("value"));
        statistic.sendEventStatistic(UID, "HomeScroll");
        // The second identical HomeScroll call must not make a second report.
        statistic.sendEventStatistic(UID, "HomeScroll");
        assertEquals(1, reports("HomeScroll", since).size());

        Map<String, Object> properties = new HashMap<>();
        properties.put("key1", "a");
        properties.put("key2", 2);
        statistic.sendEventStatistic("50001", "0001", properties);
        // The expected text has the form of the stub Property's toString, whose map keeps
        // insertion order; the int 2 shows as "2.0", as putDouble writes it.
        assertEquals("{key1=a, key2=2.0}", reports("50001", since).get(0).content.get("property"));
        statistic.sendEventStatistic("50002", "0001", new HashMap<String, Object>());
        // An empty property map must produce no report at all.
        assertTrue(reports("50002", since).isEmpty());

        channelLink().leaveChannel();
        assertEquals(String.valueOf(TOP_SID), reports("sjyychanexit", since).get(0).content.get("sid"));
    }

    /**
     * A visit with one play makes a duration report of type 2 and then type 3 with the stream's
     * id. It also makes exactly one "52002" report, whose ids are plain integers, unlike the
     * doubled ids of the join cost.
     */
    @Test
    public void aVisitReportsItsVideoDurationsAndOneProcessEvent() throws InterruptedException {
        int since = HiidoSDK.instance().getReports().size();
        join();
        play(VideoPlayStatus.PLAYING);
        Thread.sleep(5);
        play(VideoPlayStatus.STOP);
        channelLink().leaveChannel();

        List<HiidoSDK.Report> durations = reports("sdksjvideo", since);
        assertEquals("2", durations.get(0).content.get("type"));
        assertEquals("3", durations.get(1).content.get("type"));
        assertEquals("5", durations.get(1).content.get("streamid"));
        List<HiidoSDK.Report> process = reports("52002", since);
        assertEquals(1, process.size());
        String keys = process.get(0).content.get("property");
        assertTrue(keys, keys.contains("key10=" + TOP_SID) && keys.contains("key11=" + SUB_SID) && keys.contains("key4=1"));
    }

    /**
     * Play changes made outside a channel report nothing. Inside one, the play and the orientation
     * change give four "sjyyvediodo" reports in a fixed order. Leaving while playing ends with an
     * act "3" report.
     */
    @Test
    public void playingStreamsAreReportedWhileInAChannelOnly() {
        int since = HiidoSDK.instance().getReports().size();
        play(VideoPlayStatus.PLAYING);
        play(VideoPlayStatus.STOP);
        // Before join() the PLAYING and STOP changes must leave no video report.
        assertTrue(reports("sjyyvediodo", since).isEmpty());

        join();
        play(VideoPlayStatus.PLAYING);
        LiveBaseMediaHost.settle(Duration.ofMinutes(1));
        CoreFactory.getCore(IMediaVideoPcuCore.class).changeOrientation(2);
        play(VideoPlayStatus.STOP);
        LiveBaseMediaHost.settle(Duration.ofMinutes(1));

        List<HiidoSDK.Report> video = reports("sjyyvediodo", since);
        assertEquals(4, video.size());
        assertEquals("1", video.get(0).content.get("act"));
        assertEquals("2", video.get(1).content.get("act"));
        assertEquals("2", video.get(2).content.get("orientation"));
        assertEquals("3", video.get(3).content.get("act"));
        assertEquals("5", video.get(3).content.get("streamid"));

        play(VideoPlayStatus.PLAYING);
        channelLink().leaveChannel();
        LiveBaseMediaHost.settle(Duration.ofMinutes(1));
        List<HiidoSDK.Report> after = reports("sjyyvediodo", since);
        // The last report since the test began must be act "3", made by leaving the channel while
        // a stream plays.
        assertEquals("3", after.get(after.size() - 1).content.get("act"));
    }

    /**
     * A STOP for a stream with id 0 but the same anchor uid closes the reports of STREAM. After a
     * minute's settling there are only the start report and one act "3" report.
     */
    @Test
    public void aStreamWithoutIdStopsTheReportsOfItsUser() {
        int since = HiidoSDK.instance().getReports().size();
        join();
        play(VideoPlayStatus.PLAYING);
        VideoPlayStatusEventHandler.getInstance().onPlayStatusChanged(new VideoPlayInfo(0, ANCHOR_UID, 0), VideoPlayStatus.STOP);
        LiveBaseMediaHost.settle(Duration.ofMinutes(1));

        List<HiidoSDK.Report> video = reports("sjyyvediodo", since);
        assertEquals(2, video.size());
        assertEquals("3", video.get(1).content.get("act"));
    }
}
