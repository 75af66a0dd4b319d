// Stands in for the signalling SDK's event: the server moved the user to another sub-channel
package com.yy.mobile.sdkwrapper.yylive.event;

public class PullPeopleEventArgs {
    private final long subSid;

    public PullPeopleEventArgs(long subSid) {
        this.subSid = subSid;
    }

    public long getSubSid() {
        return subSid;
    }
}
