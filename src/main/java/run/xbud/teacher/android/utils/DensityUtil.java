/*
 * Converts dp to pixels and reads the screen width from the system display metrics.
 */
package run.xbud.teacher.android.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
