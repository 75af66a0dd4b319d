/*
 * Gives the business id of the current channel template. getCurrentBussinessId has no state and
 * always returns null, so callers must handle null.
 */
package com.duowan.mobile.basemedia.api.channel.config;

/**
 * The template configuration of the current channel.
 */
public class Temp {
    /**
     * The business of the current template, or null when no template configuration names one;
     * none is loaded in this module.
     */
    public static String getCurrentBussinessId() {
        return null;
    }
}
