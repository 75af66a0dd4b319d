// Stands in for the host's plug-in framework: an action intent goes to the app as a broadcast.
package com.yy.mobile.small;

import android.content.Intent;

import com.yy.mobile.config.BasicConfig;

public class SmallProxy {
    public static void startAction(Intent intent, Object options) {
        BasicConfig.getInstance().getAppContext().sendBroadcast(intent);
    }
}
