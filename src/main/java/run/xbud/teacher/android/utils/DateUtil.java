/*
 * Formats and parses dates with patterns in the default locale, renders durations as clock text,
 * and reads the current calendar fields; add0 pads single digits so the output keeps a fixed
 * width.
 */
package run.xbud.teacher.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Durations are seconds; months are 1 to 12.
 */
public class DateUtil {

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Date string2Date(String pattern, String date) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    public static String formatDate2HourMinSen(int seconds) {
        // For example, 3725 seconds gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so
        // "01:02:05"; hours are not capped at 24.
        return add0(seconds / 3600) + ":" + add0(seconds / 60 % 60) + ":" + add0(seconds % 60);
    }

    public static String getTime(long seconds) {
        // The long is cast to int, so values above Integer.MAX_VALUE wrap around.
        return formatDate2HourMinSen((int) seconds);
    }

    public static String formatDate2MinSen(long seconds) {
        // Minutes are not folded into hours: 3725 seconds gives "62:05".
        return add0((int) (seconds / 60)) + ":" + add0((int) (seconds % 60));
    }

    public static String formatDate2MinSen2(int seconds) {
        // Minutes are left unpadded while seconds are padded: 65 seconds gives "1分05秒".
        return seconds / 60 + "分" + add0(seconds % 60) + "秒";
    }

    public static String getWeekOfDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // Sunday-first array.
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static long getTodayLatestTime() {
        Calendar calendar = Calendar.getInstance();
        // Only the time fields change, so the result is the last millisecond of today in the
        // default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH starts at zero, so 1 is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getCurYYMMDD() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getYYMMDD(int year, int month, int day) {
        return year + "-" + add0(month) + "-" + add0(day);
    }

    public static String add0(int value) {
        // Any value below 10 gets a leading zero, including negatives: -5 becomes "0-5".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
