/*
 * Wraps the SessKickoff of the current channel in a final field and hands the same object to every
 * reader of the event.
 */
package com.duowan.mobile.basemedia.api.event;

import com.duowan.mobile.basemedia.api.channel.basechannel.SessKickoff;

public class IChannelLinkClient_onCurrentChannelKickoff_EventArgs {
    private final SessKickoff kickoff;

    public IChannelLinkClient_onCurrentChannelKickoff_EventArgs(SessKickoff kickoff) {
        this.kickoff = kickoff;
    }

    public SessKickoff getKickoff() {
        return kickoff;
    }
}
