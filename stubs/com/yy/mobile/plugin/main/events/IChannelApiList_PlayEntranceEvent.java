// Stands in for the host app's event: a deep link's play entrance
package com.yy.mobile.plugin.main.events;

import java.util.Map;

public class IChannelApiList_PlayEntranceEvent {
    private final Map<String, String> extend;

    public IChannelApiList_PlayEntranceEvent(Map<String, String> extend) {
        this.extend = extend;
    }

    public Map<String, String> getExtend() {
        return extend;
    }
}
