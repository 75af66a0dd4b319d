// Stands in for the host's login state, which the host sets.
package com.yy.mobile.bizmodel.login;

public class LoginUtil {
    private static volatile long sUid;
    private static volatile boolean sAnonymous;

    public static void login(long uid) {
        sUid = uid;
        sAnonymous = false;
    }

    public static void loginAnonymously() {
        sUid = 0;
        sAnonymous = true;
    }

    public static long getUid() {
        return sUid;
    }

    public static boolean isLogined() {
        return sUid > 0;
    }

    public static boolean isAnoymousLogined() {
        return sAnonymous;
    }
}
