/*
 * Encodes a string's UTF-8 bytes as single-line Base64; for example, "ab" gives "YWI=".
 */
package run.xbud.teacher.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class BaseCode64 {

    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
