// Stands in for the media SDK's mic: publishing the user's audio to a group, and the voice-over-audio state.
package com.yy.mobile.sdkwrapper.flowmanagement.api.mic;

public interface IYCloudMicManager {
    void startPublishAudioToGroup(boolean audioOnly);

    void stopPublishAudioToGroup();

    boolean isVAPublishing();

    boolean isVAPending();
}
