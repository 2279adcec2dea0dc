/*
 * Holds a single Gson instance that all callers reuse.
 */
package run.xbud.teacher.android.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }
}
