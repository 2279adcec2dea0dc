/*
 * Reports whether the call came within 500 ms of the previous one; the timestamp is shared by all
 * callers.
 */
package run.xbud.teacher.android.utils;

public class TimeCommonUtils {

    private static long sLastClickTime;

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }
}
