/*
 * Formats a double to exactly two decimals, so 2 becomes 2.00 and 3.14159 becomes 3.14.
 */
package run.xbud.teacher.android.utils;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * 保留两位小数
     */
    public static String keepTwoDecimals(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }
}
