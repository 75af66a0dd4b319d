/*
 * Holds one eagerly created instance in a static field, and every getInstance call returns that
 * same bus object.
 */
package com.duowan.mobile.basemedia.api;

import com.yy.mobile.RxBus;

/**
 * The bus that the signalling SDK posts its answers and pushes into (see LiveProtocol.initEventHandler);
 * it is kept apart from the host's default bus.
 */
public class LiveRoomRxBus extends RxBus {
    private static final LiveRoomRxBus INSTANCE = new LiveRoomRxBus();

    public static LiveRoomRxBus getInstance() {
        return INSTANCE;
    }
}
