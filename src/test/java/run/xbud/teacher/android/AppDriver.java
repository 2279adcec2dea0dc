package run.xbud.teacher.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a person would: from the launcher, through the activities it starts. */
public final class AppDriver {
    private AppDriver() {
    }

    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        if (activity.isFinishing()) {
            controller.pause();
        }
        idle();
        return activity;
    }

    /** Starts the next activity of the app's own that it asked for, or returns null; system screens are passed over. */
    public static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                return start(intent);
            }
        }
        return null;
    }

    /** Follows every activity the app starts until it starts no more, and returns the last. */
    public static Activity follow(Activity from) throws Exception {
        Activity current = from;
        for (Activity started = next(); started != null; started = next()) {
            current = started;
        }
        return current;
    }

    /** The phone turns: the activity is rebuilt from the state it saves, under the same intent. */
    public static Activity turn(Activity activity) {
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        activity.finish();
        Activity turned = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(saved).get();
        idle();
        return turned;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the stand-in server answers, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Taps a view; waits first, since the app's double-tap guards ignore a tap within 500 ms (real time) of the last. */
    public static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(500);
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits for all the texts to show, letting frames and short delays run meanwhile. */
    public static void waitFor(Activity activity, String... text) throws InterruptedException {
        try {
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return texts(activity).containsAll(Arrays.asList(text));
            });
        } catch (AssertionError e) {
            throw new AssertionError(Arrays.toString(text) + " not in " + activity.getClass().getSimpleName() + texts(activity));
        }
    }

    /** Waits for the text, then taps the view holding it, or the list row or clickable parent around it. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        waitFor(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Binds the list row holding the text to the row at another position, as scrolling reuses rows; returns the row's view. */
    public static View rebind(Activity activity, String text, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findContainingViewHolder(find(activity.getWindow().getDecorView(), text));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The shown text view with exactly this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the app's latest toast (a custom view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts of the shown text views under a view (e.g. one pager page), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }
}
