/*
 * Reads and writes typed values in one private preferences file through the application instance.
 * The runtime type of the default or value chooses the typed getter or setter.
 */
package run.xbud.teacher.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import run.xbud.teacher.android.XBUDApplication;

public class SPUtils {

    private static SharedPreferences sp() {
        return XBUDApplication.getInstance().getSharedPreferences("xbud_teacher", Context.MODE_PRIVATE);
    }

    /**
     * Only Boolean and Integer defaults select typed getters; any other default is cast to String,
     * so it must be a String or null.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            // Any other type is stored as its String.valueOf text, so a Long 5 is saved as "5",
            // and getParam later returns it as a String.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background while the in-memory value is visible to the next
        // read at once.
        editor.apply();
    }

    public static void removeParam(String key) {
        sp().edit().remove(key).apply();
    }
}
