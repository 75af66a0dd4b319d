// Stands in for the media SDK's bridge: its mic, which keeps what is published.
package com.yy.mobile.sdkwrapper;

import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.IYCloudMicManager;

public class YCloudBizBridge {
    private static final YCloudBizBridge INSTANCE = new YCloudBizBridge();

    private final MicManager mMicManager = new MicManager();

    public static YCloudBizBridge instance() {
        return INSTANCE;
    }

    public MicManager getYCloudMicManager() {
        return mMicManager;
    }

    public static class MicManager implements IYCloudMicManager {
        private volatile boolean mPublishingToGroup;
        private volatile boolean mVAPublishing;
        private volatile boolean mVAPending;

        @Override
        public void startPublishAudioToGroup(boolean audioOnly) {
            mPublishingToGroup = true;
        }

        @Override
        public void stopPublishAudioToGroup() {
            mPublishingToGroup = false;
        }

        public boolean isPublishingToGroup() {
            return mPublishingToGroup;
        }

        /** The voice-over-audio state the media engine reports. */
        public void setVAState(boolean publishing, boolean pending) {
            mVAPublishing = publishing;
            mVAPending = pending;
        }

        @Override
        public boolean isVAPublishing() {
            return mVAPublishing;
        }

        @Override
        public boolean isVAPending() {
            return mVAPending;
        }
    }
}
