// Stands in for the host's login core: the anonymous uid the host was given.
package com.yy.mobile.bizmodel.login;

public class LoginCore implements ILoginCore {
    private volatile long mAnonymousUid;

    public void setAnoymousUid(long uid) {
        mAnonymousUid = uid;
    }

    @Override
    public long getAnoymousUid() {
        return mAnonymousUid;
    }
}
