// Stands in for the signalling SDK's event: the answer with the bulletin
package com.yy.mobile.sdkwrapper.yylive.event;

public class UpdateBulletinResEventArgs {
    private final String timestamp;

    public UpdateBulletinResEventArgs(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
