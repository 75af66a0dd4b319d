// Stands in for the media SDK's event: whether the audience system is used
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class SwitchSystemEventArgs {
    private final boolean useAudienceSystem;

    public SwitchSystemEventArgs(boolean useAudienceSystem) {
        this.useAudienceSystem = useAudienceSystem;
    }

    public boolean isUseAudienceSystem() {
        return useAudienceSystem;
    }
}
