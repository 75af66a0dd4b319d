/*
 * Each event name is stored once with its milliseconds since begin, and checkEnd sends them all as
 * extra properties of a single report.
 */
package com.duowan.mobile.basemedia.api.statistic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The steps of one join: begin at the join, each step added with its time since then, and all of
 * them reported when the first voice is heard (checkEnd).
 */
public class JoinChannelEventSampling extends CostSamplingWithChannel {
    private final Map<String, Object> mEvents = new LinkedHashMap<>();

    @Override
    protected String getKey() {
        return "join_channel_event";
    }

    @Override
    public synchronized void begin() {
        // Cleared first so that events from an earlier join never leak into this one.
        mEvents.clear();
        super.begin();
    }

    public synchronized void addEvent(String event) {
        if (isRunning() && !mEvents.containsKey(event)) {
            mEvents.put(event, getTimeSinceBegin());
        }
    }

    public synchronized void checkEnd() {
        if (!mEvents.isEmpty()) {
            report("0", mEvents);
            // Cleared even when report sent nothing because the timing had been cancelled after
            // the events were added.
            mEvents.clear();
        }
    }
}
