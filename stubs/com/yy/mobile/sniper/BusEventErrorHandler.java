// Stands in for the host's handler of exceptions thrown by bus handlers: it logs them.
package com.yy.mobile.sniper;

import com.yy.mobile.util.log.MLog;

public class BusEventErrorHandler {
    public static void handleThrow(Object target, String method, Object event, Throwable throwable) {
        MLog.error("BusEventErrorHandler", target + "." + method + "(" + event + ") threw", throwable);
    }
}
