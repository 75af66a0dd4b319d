// Stands in for the signalling SDK's login protocol: data sent through the signal tunnel is kept and logged.
package com.yy.mobile.sdkwrapper.login;

import com.yy.mobile.util.log.MLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginProtocol {
    private static final LoginProtocol INSTANCE = new LoginProtocol();

    private final List<String> mSent = new CopyOnWriteArrayList<>();

    public void transmitDataViaSignalTunel(String service, int uri, byte[] data) {
        MLog.info("LoginProtocol", "tunnel %s/%d: %d bytes", service, uri, data.length);
        mSent.add(service + "/" + uri);
    }

    public List<String> getSent() {
        return mSent;
    }

    public static class Factory {
        public static LoginProtocol get() {
            return INSTANCE;
        }
    }
}
