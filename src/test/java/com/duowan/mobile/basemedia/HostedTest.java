/*
 * Each test runs between LiveBaseMediaHost.setUp and tearDown under Robolectric. Subclasses use
 * record to collect bus events into lists, join and push to drive the host, and last to read the
 * newest event. join and push each call settle after acting.
 */
package com.duowan.mobile.basemedia;

import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.RxBus;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.basechannel.IChannelLinkCore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TEMPLATE_ID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;

/**
 * A test that runs the module as LiveBaseMediaHost loads it, and leaves the channel after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    private final CompositeDisposable mRecordings = new CompositeDisposable();

    @Before
    public void setUpHost() throws Exception {
        LiveBaseMediaHost.setUp();
    }

    @After
    public void tearDownHost() {
        LiveBaseMediaHost.tearDown();
        // Disposing after tearDown keeps recording events posted during it and then stops the
        // lists from growing; clear leaves the container reusable for the next test.
        mRecordings.clear();
    }

    /** The events of the type posted on the host's bus from now on. */
    protected <T> List<T> record(Class<T> type) {
        List<T> events = new ArrayList<>();
        mRecordings.add(RxBus.getDefault().register(type).subscribe(events::add));
        return events;
    }

    protected static IChannelLinkCore channelLink() {
        return CoreFactory.getCore(IChannelLinkCore.class);
    }

    /** Joins the example channel as the host does. */
    protected static void join() {
        // Always uses the example ids and template, with a new empty map.
        channelLink().joinChannel(TOP_SID, SUB_SID, TEMPLATE_ID, new HashMap<String, String>());
        LiveBaseMediaHost.settle();
    }

    /** A push of the channel server. */
    protected static void push(Object event) {
        LiveRoomRxBus.getInstance().post(event);
        LiveBaseMediaHost.settle();
    }

    protected static <T> T last(List<T> events) {
        // Returns null on an empty list, so an assertion can tell that nothing arrived.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }
}
