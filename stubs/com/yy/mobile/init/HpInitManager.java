// Stands in for the host's start-up: whether it has finished, as the host tells.
package com.yy.mobile.init;

public enum HpInitManager {
    INSTANCE;

    private volatile boolean mFinishRan;

    public void setFinishRan() {
        mFinishRan = true;
    }

    public boolean isFinishRan() {
        return mFinishRan;
    }
}
