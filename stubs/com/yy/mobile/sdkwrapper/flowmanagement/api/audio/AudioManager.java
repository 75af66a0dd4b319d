// Stands in for the flow SDK's audio: whether it plays, and whether channel audio is subscribed by itself.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audio;

public class AudioManager {
    private static final AudioManager INSTANCE = new AudioManager();

    private volatile boolean mAudioOpen = true;
    private volatile boolean mAutoSubscribeAudio = true;

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public void openAudio() {
        mAudioOpen = true;
    }

    public void closeAudio() {
        mAudioOpen = false;
    }

    public boolean isAudioOpen() {
        return mAudioOpen;
    }

    public void enableAutoSubscribeAudio(boolean enable) {
        mAutoSubscribeAudio = enable;
    }

    public boolean isAutoSubscribeAudio() {
        return mAutoSubscribeAudio;
    }
}
