// Stands in for the host's shared preference file "CommonPref".
package com.yy.mobile.util.pref;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;

public class CommonPref extends YSharedPref {
    private static CommonPref sInstance;

    private CommonPref(Context context) {
        super(context.getSharedPreferences("CommonPref", Context.MODE_PRIVATE));
    }

    public static synchronized CommonPref instance() {
        if (sInstance == null) {
            sInstance = new CommonPref(BasicConfig.getInstance().getAppContext());
        }
        return sInstance;
    }
}
