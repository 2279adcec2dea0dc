package run.xbud.teacher.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import run.xbud.teacher.android.mvp.ui.LoginActivity;
import run.xbud.teacher.android.mvp.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void startsOnLoginWithItsFields() throws Exception {
        Activity screen = AppDriver.follow(AppDriver.launch());
        assertTrue(screen instanceof LoginActivity);
        assertTrue(screen.findViewById(R.id.edtName) instanceof EditText);
        assertTrue(screen.findViewById(R.id.edtPwd) instanceof EditText);
    }

    @Test
    public void loginReachesMainWithItsThreeTabs() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        ((EditText) login.findViewById(R.id.edtName)).setText("admin");
        ((EditText) login.findViewById(R.id.edtPwd)).setText("123456");
        AppDriver.click(login, R.id.tvLogin);
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = AppDriver.follow(login);
        assertTrue(main instanceof MainActivity);
        for (int tab : new int[] {R.id.tvBottomHome, R.id.tvBottomTool, R.id.tvBottomMine}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
    }
}
