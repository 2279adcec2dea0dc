/*
 * Accepts exactly 11 digits starting with 1; null and any other length fail.
 */
package run.xbud.teacher.android.utils;

public class Regexp {

    public static boolean isMobilePhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
