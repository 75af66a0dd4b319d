// Stands in for the host's http client: cancelling drops the requests of a tag; the stand-in sends none.
package com.yy.mobile.http;

import com.yy.mobile.util.log.MLog;

public enum CronetMain {
    INSTANCE;

    public void cancel(String tag) {
        MLog.info("CronetMain", "cancel %s", tag);
    }
}
