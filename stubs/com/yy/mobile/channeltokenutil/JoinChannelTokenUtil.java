// Stands in for the host's join token: the one given is kept, or one is made when none is.
package com.yy.mobile.channeltokenutil;

import java.util.UUID;

public class JoinChannelTokenUtil {
    private static String sToken;

    /** The token in force: the given one, the kept one, or a new one. */
    public static synchronized String createOrSetJoinChannelToken(String token) {
        if (token != null && !token.isEmpty()) {
            sToken = token;
        } else if (sToken == null) {
            sToken = UUID.randomUUID().toString();
        }
        return sToken;
    }

    public static synchronized void cleanJoinChannelToken() {
        sToken = null;
    }
}
