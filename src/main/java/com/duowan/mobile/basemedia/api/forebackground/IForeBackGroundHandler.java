/*
 * Registers ForeBackStatusListener instances. Removing one takes the same instance that was added.
 */
package com.duowan.mobile.basemedia.api.forebackground;

/**
 * Tells its listeners when the app goes to the background and comes back.
 */
public interface IForeBackGroundHandler {
    void addForeBackStatusListener(ForeBackStatusListener listener);

    void removeForeBackStatusListener(ForeBackStatusListener listener);
}
