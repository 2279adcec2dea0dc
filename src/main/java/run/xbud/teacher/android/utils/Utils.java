/*
 * Collects app helpers: the saved user as JSON in preferences, device and package details, MD5
 * hex, install and dial intents, gzip decompression, and conversions for distance, pace and
 * calories.
 */
package run.xbud.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.zip.GZIPInputStream;

import run.xbud.teacher.android.XBUDApplication;
import run.xbud.teacher.android.entity.UserInfo;

/**
 * Distances are metres, paces minutes per kilometre, times seconds. getUserInfo is null when no
 * user is saved; uncompress reads Base64 text of gzip data.
 */
public class Utils {

    public static UserInfo getUserInfo() {
        // The saved JSON is read with "" as the default, so a missing key and an empty value both
        // return null.
        String json = (String) SPUtils.getParam(UserInfo.SP_KEY_USER_INFO, "");
        return TextUtils.isEmpty(json) ? null : GsonUtil.getInstance().fromJson(json, UserInfo.class);
    }

    public static void setUserInfo(UserInfo userInfo) {
        SPUtils.setParam(UserInfo.SP_KEY_USER_INFO, GsonUtil.getInstance().toJson(userInfo));
    }

    /**
     * Blanks only the token and keeps the rest of the saved user; does nothing when no user is
     * saved.
     */
    public static void cleanToken() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setToken("");
            setUserInfo(userInfo);
        }
    }

    public static String getDeviceID() {
        String id = Settings.Secure.getString(XBUDApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and that is mapped to "" so callers always receive a string.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String str, String key) {
        try {
            // key is appended to str before hashing; the 16 digest bytes become 32 lowercase hex
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest((str + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints negative bytes unsigned, so -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void installApp(Activity activity, Uri uri) {
        if (uri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task, and the read grant lets it open a content
        // URI that belongs to this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) return (Activity) context;
        // Unwraps ContextWrapper layers until an Activity appears; returns null for other
        // contexts, such as the application.
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static void contactUs(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-0000"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String uncompress(String str) {
        // Decodes the Base64 text, then gunzips it; try-with-resources closes the stream.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any decode or decompress failure returns null, so callers must check the result.
            return null;
        }
    }

    public static String convertDouble(double metres) {
        // Converts metres to kilometres before StringUtils formats the value; 1234 m is passed as
        // 1.234.
        return StringUtils.keepTwoDecimals(metres / 1000);
    }

    public static String convertKmDouble(int metres) {
        return convertDouble(metres);
    }

    public static double convertDouble2(double metres) {
        // Rounds to two kilometre decimals: 1234 m gives round(123.4) = 123, which becomes 1.23.
        return Math.round(metres / 10) / 100.0;
    }

    public static String convertDoubleValue(double value) {
        // Prints at most two decimals and drops trailing zeros: 2.50 prints "2.5" and 3.0 prints
        // "3".
        return new DecimalFormat("0.##").format(value);
    }

    public static String getSpeed(double minutes) {
        // Converts the pace to whole seconds first: 5.25 minutes gives 315 s, printed as 5'15".
        long seconds = Math.round(minutes * 60);
        return String.format("%d'%02d\"", seconds / 60, seconds % 60);
    }

    public static int getCalorie(float metres, int sex, double weight) {
        // A weight of zero or less falls back to 60 when sex is 1 and to 50 otherwise.
        if (weight <= 0) weight = sex == 1 ? 60 : 50;
        // For example, 60 kg over 5000 m gives 60 × 5 × 1.036 = 310.8, which rounds to 311.
        return (int) Math.round(weight * metres / 1000 * 1.036);
    }

    public static String getTime(long seconds) {
        return DateUtil.getTime(seconds);
    }
}
