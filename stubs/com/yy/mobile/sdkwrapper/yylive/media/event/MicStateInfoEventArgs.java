// Stands in for the media SDK's event: the state of the user's own mic (1 open, 2 closed by the server).
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class MicStateInfoEventArgs {
    public int state;

    public MicStateInfoEventArgs(int state) {
        this.state = state;
    }
}
