// Stands in for the athena live SDK's logger, over android.util.Log.
package tv.athena.live.streambase.log;

import android.util.Log;

public class YLKLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
