// Stands in for the host's basic configuration: the application context the host sets, and the phone class.
package com.yy.mobile.config;

import android.content.Context;

public class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();

    /** 0 and 1 are low-end phones, 2 and more high-end ones. */
    public int phoneType = 2;

    private Context mAppContext;

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
    }
}
