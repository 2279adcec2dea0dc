/*
 * Keeps an ordered list of live activities in one shared instance, treats the last one added as
 * current, and can finish them all or end the process.
 */
package run.xbud.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, filled by XBDActivityLifecycleCallbacks.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Returns the most recently added activity still in the list, or null when the list is empty.
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity call during the loop cannot break the
        // iteration; the list is emptied afterwards regardless.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    public void appExit(Context context) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
