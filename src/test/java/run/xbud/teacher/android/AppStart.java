package run.xbud.teacher.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (Robolectric) against the stand-in server and prints the screen it
 * reaches and its texts. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start();
        try {
            Activity screen = AppDriver.follow(AppDriver.launch());
            AppDriver.waitUntil(() -> true);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            for (String text : AppDriver.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            backend.stop();
        }
    }
}
