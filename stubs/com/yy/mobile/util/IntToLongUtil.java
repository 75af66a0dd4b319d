// Stands in for the host's reading of a 32-bit value as unsigned.
package com.yy.mobile.util;

public class IntToLongUtil {
    public static long toUnsignedLong(int value) {
        return value & 0xffffffffL;
    }
}
