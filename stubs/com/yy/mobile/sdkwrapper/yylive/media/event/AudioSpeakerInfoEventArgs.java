// Stands in for the media SDK's event: a user began or stopped speaking.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioSpeakerInfoEventArgs {
    public static final int START = 1;
    public static final int STOP = 0;

    public long uid;
    public int state;

    public AudioSpeakerInfoEventArgs(long uid, int state) {
        this.uid = uid;
        this.state = state;
    }
}
