// Stands in for the host app's event: whether video may play
package com.yy.mobile.plugin.main.events;

public class IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs {
    private final boolean videoEnable;

    public IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    public boolean getVideoEnable() {
        return videoEnable;
    }
}
