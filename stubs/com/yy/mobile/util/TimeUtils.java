// Stands in for the host's time units.
package com.yy.mobile.util;

public enum TimeUtils {
    MILLIS;

    public long toSeconds(long millis) {
        return millis / 1000;
    }
}
