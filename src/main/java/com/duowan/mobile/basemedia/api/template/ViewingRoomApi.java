/*
 * Factory holds one replaceable implementation. Until set is called, get returns a default whose
 * scene is always null.
 */
package com.duowan.mobile.basemedia.api.template;

import com.duowan.mobile.basemedia.watchlive.template.IViewScene;

/**
 * The live room the user is viewing; the host's live-room UI hands it in.
 */
public interface ViewingRoomApi {
    /**
     * The scene of the room being shown, or null when none is.
     */
    IViewScene getCurrentScene();

    class Factory {
        /**
         * volatile so that an implementation set on one thread is seen by get on any other.
         */
        private static volatile ViewingRoomApi sViewingRoomApi = new ViewingRoomApi() {
            @Override
            public IViewScene getCurrentScene() {
                return null;
            }
        };

        public static ViewingRoomApi get() {
            return sViewingRoomApi;
        }

        public static void set(ViewingRoomApi viewingRoomApi) {
            sViewingRoomApi = viewingRoomApi;
        }
    }
}
