/*
 * Two callbacks, one for not joining and one for going on to join the channel.
 */
package com.duowan.mobile.basemedia.api.exitdiallog;

/**
 * The answer of the live-open check: go on into the channel, or stay.
 */
public interface OpenDialogListener {
    void onNoJoinChannelEvent();

    void onGotoJoinChannelEvent();
}
