/*
 * Wraps the CoreFactory lookup of IPluginACore so that any Throwable it raises is logged and
 * turned into null, which means callers must check the result for null.
 */
package com.duowan.mobile.basemedia.utils;

import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

public class PluginEntLiveUtil {
    private static final String TAG = "PluginEntLiveUtil";

    /**
     * The ent-live plugin's core, or null while the plugin is not loaded.
     */
    public static IPluginACore getPluginACore() {
        try {
            return CoreFactory.getCore(IPluginACore.class);
        } catch (Throwable throwable) {
            MLog.error(TAG, "getPluginACore", throwable);
            return null;
        }
    }
}
