/*
 * Routes logging through one shared instance. print drops every message while isLog is off, writes
 * error level via Log.e and every other level via Log.d, and appends "tag: msg" lines to a file
 * when file logging is on. init must run to set that file; until it does, file output is skipped.
 * getDiskCacheDir prefers the external cache and falls back to the internal one.
 */
package run.xbud.teacher.android.utils.log;

import android.content.Context;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import run.xbud.teacher.android.XBUDApplication;

/**
 * Logs to logcat while isLog is on, and also appends to a file in the disk cache while
 * isLogToSdcard is on.
 */
public class Log implements Constant {

    private static final Log sLog = new Log();

    private boolean mIsLog;
    private boolean mIsLogToSdcard;
    private File mLogFile;

    public static Log getInstanceLog() {
        return sLog;
    }

    public void init() {
        // Creates the log directory through getDiskCacheDir; the file itself appears on the first
        // append.
        mLogFile = new File(getDiskCacheDir("log"), "log.txt");
    }

    public boolean isLog() {
        return mIsLog;
    }

    public void setLog(boolean isLog) {
        mIsLog = isLog;
    }

    public boolean isLogToSdcard() {
        return mIsLogToSdcard;
    }

    public void setLogToSdcard(boolean isLogToSdcard) {
        mIsLogToSdcard = isLogToSdcard;
    }

    public static void d(String tag, String msg) {
        print(D, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(E, tag, msg);
    }

    public static void json(String tag, String json) {
        String msg;
        try {
            // Text starting with "[" is parsed as an array, anything else as an object; invalid
            // JSON is printed as given, and a null json ends up printed as NULL_TIPS.
            msg = json.startsWith("[") ? new JSONArray(json).toString(JSON_INDENT) : new JSONObject(json).toString(JSON_INDENT);
        } catch (Exception e) {
            msg = json;
        }
        print(D, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        if (!sLog.mIsLog) return;
        if (msg == null) msg = NULL_TIPS;
        if (level == E) {
            android.util.Log.e(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
        if (sLog.mIsLogToSdcard && sLog.mLogFile != null) {
            // The file is opened in append mode and closed for each message; write errors are
            // swallowed, so logging never throws.
            try (FileWriter writer = new FileWriter(sLog.mLogFile, true)) {
                writer.write(tag + ": " + msg + LINE_SEPARATOR);
            } catch (IOException ignored) {
            }
        }
    }

    public static File getDiskCacheDir(String name) {
        Context context = XBUDApplication.getInstance();
        // Uses the external cache only when storage is mounted and that directory exists;
        // otherwise the internal cache.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
