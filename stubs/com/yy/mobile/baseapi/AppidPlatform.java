// Stands in for the host's app id: the app's package.
package com.yy.mobile.baseapi;

import com.yy.mobile.config.BasicConfig;

public class AppidPlatform {
    public static String getAppId() {
        return BasicConfig.getInstance().getAppContext().getPackageName();
    }
}
