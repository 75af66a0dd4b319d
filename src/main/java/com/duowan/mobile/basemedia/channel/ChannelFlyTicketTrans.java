/*
 * An enum singleton holding one volatile flag, false until set, that can be read and written from
 * any thread.
 */
package com.duowan.mobile.basemedia.channel;

/**
 * Whether the current channel was entered through a fly ticket.
 */
public enum ChannelFlyTicketTrans {
    INSTANCE;

    private volatile boolean mFlyTicketTrans;

    public void setFlyTicketTrans(boolean flyTicketTrans) {
        mFlyTicketTrans = flyTicketTrans;
    }

    public boolean getFlyTicketTrans() {
        return mFlyTicketTrans;
    }
}
