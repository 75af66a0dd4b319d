// Stands in for the signalling SDK's event: carries a mic-queue change.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MicStatusChangeEventArgsWrapper {
    private final MicStatusChangeEventArgs args;

    public MicStatusChangeEventArgsWrapper(MicStatusChangeEventArgs args) {
        this.args = args;
    }

    public MicStatusChangeEventArgs getArgs() {
        return args;
    }
}
