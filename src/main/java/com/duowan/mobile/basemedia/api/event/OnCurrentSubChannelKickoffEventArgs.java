/*
 * Wraps a SessKickoff for a kick from the current sub-channel, the same message type that the
 * channel-wide kick event carries.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.channel.basechannel.SessKickoff;

public class OnCurrentSubChannelKickoffEventArgs {
    private final SessKickoff kickoff;

    public OnCurrentSubChannelKickoffEventArgs(SessKickoff kickoff) {
        this.kickoff = kickoff;
    }

    public SessKickoff getKickoff() {
        return kickoff;
    }
}
