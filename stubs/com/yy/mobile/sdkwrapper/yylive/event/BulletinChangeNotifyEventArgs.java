// Stands in for the signalling SDK's event: the bulletin changed
package com.yy.mobile.sdkwrapper.yylive.event;

public class BulletinChangeNotifyEventArgs {
    private final String timestamp;

    public BulletinChangeNotifyEventArgs(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
