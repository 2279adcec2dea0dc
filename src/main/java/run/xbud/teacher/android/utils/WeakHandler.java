package run.xbud.teacher.android.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler for the screens that post delayed work and drop it when they leave.
 */
public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return runnable != null && mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        if (runnable != null) mHandler.removeCallbacks(runnable);
    }

    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
