// Stands in for the host's performance SDK: each start-to-end time is kept and logged.
package com.yy.mobile.perf;

import android.os.SystemClock;

import com.yy.mobile.util.log.MLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PerfSDK {
    private static final PerfSDK INSTANCE = new PerfSDK();

    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();
    private final List<String> mCosts = new CopyOnWriteArrayList<>();

    public static PerfSDK instance() {
        return INSTANCE;
    }

    public void start(int appId, String key) {
        mStarts.put(appId + "/" + key, SystemClock.elapsedRealtime());
    }

    public void end(int appId, String key) {
        end(appId, key, "0");
    }

    /** An end without a start is dropped. */
    public void end(int appId, String key, String result) {
        Long start = mStarts.remove(appId + "/" + key);
        if (start != null) {
            String cost = key + "=" + (SystemClock.elapsedRealtime() - start) + "ms, result " + result;
            MLog.info("PerfSDK", cost);
            mCosts.add(cost);
        }
    }

    public List<String> getCosts() {
        return mCosts;
    }
}
