// Stands in for the host's sniper Darts library: one entry of a plug-in's interface-to-core map.
package com.yy.android.sniper.api.darts;

public class Darts {
    private final InnerClass mInnerClass;

    public Darts(boolean singleton, InnerClass innerClass) {
        mInnerClass = innerClass;
    }

    public Object getImplInstance() {
        return mInnerClass.getImplInstance();
    }

    public interface InnerClass {
        Object getImplInstance();
    }
}
