// Stands in for the host's home-page store: keeps whether the user's mic is open.
package com.yy.mobile.plugin.homeapi.store;

import com.yy.mobile.model.StateAction;
import com.yy.mobile.plugin.homeapi.store.action.HomePageState_isOpenMicStatusAction;

public enum HomePageStore {
    INSTANCE;

    private volatile boolean mOpenMic;

    public void dispatch(StateAction action) {
        if (action instanceof HomePageState_isOpenMicStatusAction) {
            mOpenMic = ((HomePageState_isOpenMicStatusAction) action).isOpenMic();
        }
    }

    public boolean isOpenMic() {
        return mOpenMic;
    }
}
