// Stands in for the host app's event: the speakers of a free-mic channel
package com.yy.mobile.plugin.main.events;

import com.duowan.mobile.basemedia.watchlive.general.MicSpeaker;
import java.util.LinkedList;

public class IMediaClient_onQueneMicSpeakerList_EventArgs {
    private final LinkedList<MicSpeaker> speakers;

    public IMediaClient_onQueneMicSpeakerList_EventArgs(LinkedList<MicSpeaker> speakers) {
        this.speakers = speakers;
    }

    public LinkedList<MicSpeaker> getSpeakers() {
        return speakers;
    }
}
