package run.xbud.teacher.android.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 (lowercase hex) of the non-null params sorted by key as k=v joined with &, then &key=key.
 */
public class SignCode {

    public static String getSign(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return Utils.md5(sb.append("key=").append(key).toString(), "");
    }
}
