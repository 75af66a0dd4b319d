// Stands in for the host's Base64, over Android's; missing text decodes to nothing.
package com.yy.mobile.util;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String text, int flags) {
        return text == null ? new byte[0] : Base64.decode(text, flags);
    }
}
