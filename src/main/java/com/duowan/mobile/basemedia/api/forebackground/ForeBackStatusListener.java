/*
 * Two callbacks, one for each direction of a move between foreground and background.
 */
package com.duowan.mobile.basemedia.api.forebackground;

public interface ForeBackStatusListener {
    void notifyBack2Foreground();

    void notifyFore2Background();
}
