// Stands in for the signalling SDK's event: the answer to a join
package com.yy.mobile.sdkwrapper.yylive.event;

public class JoinResEventArgs {
    private final boolean success;
    private final int errId;
    private final long asid;
    private final long rootSid;
    private final long subSid;
    private final String context;
    private final String reason;

    public JoinResEventArgs(boolean success, int errId, long asid, long rootSid, long subSid, String context, String reason) {
        this.success = success;
        this.errId = errId;
        this.asid = asid;
        this.rootSid = rootSid;
        this.subSid = subSid;
        this.context = context;
        this.reason = reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrId() {
        return errId;
    }

    public long getAsid() {
        return asid;
    }

    public long getRootSid() {
        return rootSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public String getContext() {
        return context;
    }

    public String getReason() {
        return reason;
    }
}
