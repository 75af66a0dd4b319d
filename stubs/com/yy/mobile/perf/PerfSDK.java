// Stands in for the host's performance SDK: each start-to-end time is logged.
package com.yy.mobile.perf;

import android.os.SystemClock;

import com.yy.mobile.util.log.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerfSDK {
    private static final PerfSDK INSTANCE = new PerfSDK();

    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();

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
            MLog.info("PerfSDK", "%s=%dms, result %s", key, SystemClock.elapsedRealtime() - start, result);
        }
    }
}
