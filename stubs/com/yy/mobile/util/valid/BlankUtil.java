// Stands in for the host's blank-text check.
package com.yy.mobile.util.valid;

public class BlankUtil {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
