/*
 * Holds one process-wide preference store over the private SharedPreferences file named
 * "ChannelLinkPref". It is built lazily from the application context on first use, and later calls
 * reuse it.
 */
package com.duowan.mobile.basemedia.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.pref2.SharedPreferencesUtils;
import com.yy.mobile.util.pref.YSharedPref;

/**
 * 频道存储sp
 *
 */
public class ChannelLinkPref extends YSharedPref {

    private static final String COMMONREF_NAME = "ChannelLinkPref";
    /**
     * Declared volatile so that double-checked locking hands other threads a fully constructed
     * instance.
     */
    private static volatile ChannelLinkPref sInst = null;

    private ChannelLinkPref(SharedPreferences sp) {
        super(sp);
    }

    /**
     * The second null check inside the lock stops two racing first callers from each building a
     * store. BasicConfig must already hold the application context before the first call.
     */
    public static ChannelLinkPref instance() {
        if (sInst == null) {
            synchronized (ChannelLinkPref.class) {
                if (sInst == null) {
                    sInst = new ChannelLinkPref(SharedPreferencesUtils.getSharedPreferences(BasicConfig.getInstance().getAppContext(), COMMONREF_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return sInst;
    }
}
