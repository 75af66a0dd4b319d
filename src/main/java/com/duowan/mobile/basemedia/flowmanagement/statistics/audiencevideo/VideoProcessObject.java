/*
 * Holds the state of one audience visit. It has start times that stay 0 until set, one-shot flags
 * that all start false and guard each recorded step, and the key/value pairs sent as the report.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics.audiencevideo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoProcessObject {
    public long joinChannelStartMillis;
    public long addVideoViewStartMillis;
    public AtomicBoolean joinChannel = new AtomicBoolean(false);
    public AtomicBoolean joinChannelSuccess = new AtomicBoolean(false);
    public AtomicBoolean statKey3 = new AtomicBoolean(false);
    public AtomicBoolean statKey4 = new AtomicBoolean(false);
    public AtomicBoolean statKey5 = new AtomicBoolean(false);
    public AtomicBoolean statKey6 = new AtomicBoolean(false);
    public AtomicBoolean statKey7 = new AtomicBoolean(false);
    public AtomicBoolean statKey8 = new AtomicBoolean(false);
    public AtomicBoolean statKey9 = new AtomicBoolean(false);
    public AtomicBoolean sendStat = new AtomicBoolean(false);
    public AtomicBoolean addVideoViewStart = new AtomicBoolean(false);

    /**
     * LinkedHashMap keeps keys in the order they were first written, and overwriting a key keeps
     * its position.
     */
    private Map<String, String> extend = new LinkedHashMap<>();

    public void updateExtend(String key, String value) {
        extend.put(key, value);
    }

    public int getExtendSize() {
        return extend.size();
    }

    /**
     * Returns the live map, so the holder sees any change made after the call.
     */
    public Map<String, String> getExtend() {
        return extend;
    }
}
