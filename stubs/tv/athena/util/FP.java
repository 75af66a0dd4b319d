// Stands in for the athena SDK's small functional helpers.
package tv.athena.util;

public class FP {
    public static boolean empty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
