// Stands in for the host's state store: the young mode is turned on or off
package com.yy.mobile.baseapi.model.store.action;

import com.yy.mobile.model.StateAction;

public class YYState_YoungModuleAction implements StateAction {
    private final boolean youngModule;

    public YYState_YoungModuleAction(boolean youngModule) {
        this.youngModule = youngModule;
    }

    public boolean isYoungModule() {
        return youngModule;
    }
}
