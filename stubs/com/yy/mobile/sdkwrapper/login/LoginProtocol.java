// Stands in for the signalling SDK's login protocol: data sent through the signal tunnel is logged.
package com.yy.mobile.sdkwrapper.login;

import com.yy.mobile.util.log.MLog;

public class LoginProtocol {
    private static final LoginProtocol INSTANCE = new LoginProtocol();

    public void transmitDataViaSignalTunel(String service, int uri, byte[] data) {
        MLog.info("LoginProtocol", "tunnel %s/%d: %d bytes", service, uri, data.length);
    }

    public static class Factory {
        public static LoginProtocol get() {
            return INSTANCE;
        }
    }
}
