// Stands in for the athena live SDK's room: the join listeners of its channel, the audience event
// handlers of its viewer, and its global-audio api.
package com.yy.mobile.sdkwrapper.flowmanagement.api.athroom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.api.callback.JoinChannelListener;
import tv.athena.live.api.eventhandler.IAudienceEventHandler;
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo;
import tv.athena.live.streambase.model.Channel;

public class AthRoomManager {
    public static final LiveKitChannelComponentApi liveKitChannelComponentApi = new LiveKitChannelComponentApi();
    public static final ViewerComponentApi viewerComponentApi = new ViewerComponentApi();
    public static final AudioApi audioApi = new AudioApi();

    public static class LiveKitChannelComponentApi {
        private final List<JoinChannelListener> mListeners = new CopyOnWriteArrayList<>();

        public void addJoinChannelListener(JoinChannelListener listener) {
            mListeners.add(listener);
        }

        public void willJoin(Channel channel) {
            for (JoinChannelListener listener : mListeners) {
                listener.willJoin(channel);
            }
        }

        public void joinSuccess(Channel channel) {
            for (JoinChannelListener listener : mListeners) {
                listener.onJoinSuccess(channel);
            }
        }

        public void leave() {
            for (JoinChannelListener listener : mListeners) {
                listener.onLeave();
            }
        }
    }

    public static class ViewerComponentApi {
        private final List<IAudienceEventHandler> mHandlers = new CopyOnWriteArrayList<>();

        public void addAudienceEventHandler(IAudienceEventHandler handler) {
            mHandlers.add(handler);
        }

        public void removeAudienceEventHandler(IAudienceEventHandler handler) {
            mHandlers.remove(handler);
        }

        /** The server's global-audio broadcast reaches every handler. */
        public void onGlobalChannelAudioBroadcast(GlobalAudioControlInfo info) {
            for (IAudienceEventHandler handler : mHandlers) {
                handler.onGlobalChannelAudioBroadcast(info);
            }
        }
    }

    public static class AudioApi {
        private volatile int mQueries;
        private volatile String mSubscribedAudio;

        public void queryGlobalAudioInfo() {
            mQueries++;
        }

        public void subGlobalAudioInfo(boolean subscribe, String audioSubInfo) {
            mSubscribedAudio = subscribe ? audioSubInfo : null;
        }

        public int getQueries() {
            return mQueries;
        }

        /** The global audio listened to, or null. */
        public String getSubscribedAudio() {
            return mSubscribedAudio;
        }
    }
}
