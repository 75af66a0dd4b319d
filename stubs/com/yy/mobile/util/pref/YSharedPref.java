// Stands in for the host's SharedPreferences wrapper.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

public class YSharedPref {
    protected final SharedPreferences mPref;

    protected YSharedPref(SharedPreferences pref) {
        mPref = pref;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }
}
