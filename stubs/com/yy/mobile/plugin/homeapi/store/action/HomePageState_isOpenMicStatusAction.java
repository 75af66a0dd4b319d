// Stands in for the host's home-page store: the user's mic opened or closed
package com.yy.mobile.plugin.homeapi.store.action;

import com.yy.mobile.model.StateAction;

public class HomePageState_isOpenMicStatusAction implements StateAction {
    private final boolean openMic;

    public HomePageState_isOpenMicStatusAction(boolean openMic) {
        this.openMic = openMic;
    }

    public boolean isOpenMic() {
        return openMic;
    }
}
