// Stands in for the host's older core accessor; it answers as CoreFactory does.
package com.yymobile.core;

public class ICoreManagerBase {
    public static <T> T getCore(Class<T> key) {
        return CoreFactory.getCore(key);
    }
}
