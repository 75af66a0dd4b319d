/*
 * An eagerly created singleton whose clearFunctions only writes a log line; the class holds no
 * state to clear.
 */
package com.duowan.mobile.basemedia.utils;

import com.yy.mobile.util.log.MLog;

/**
 * The anchor and audience functions a live room offers; they end with the channel.
 */
public class AnchorAudienceFunctionManager {
    private static final String TAG = "AnchorAudienceFunctionManager";
    private static final AnchorAudienceFunctionManager INSTANCE = new AnchorAudienceFunctionManager();

    public static AnchorAudienceFunctionManager getInstance() {
        return INSTANCE;
    }

    public void clearFunctions() {
        MLog.info(TAG, "clearFunctions");
    }
}
