// Stands in for the host's array helpers.
package com.yy.mobile.util;

import java.util.Arrays;

public class ArrayUtils {
    public static long[] subarray(long[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static long[] toPrimitive(Long[] array) {
        long[] values = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            values[i] = array[i];
        }
        return values;
    }
}
