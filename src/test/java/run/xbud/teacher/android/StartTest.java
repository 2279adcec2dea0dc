/*
 * Checks how the app starts: after launch the first activity must be LoginActivity with edtName
 * and edtPwd as EditText fields, and logging in as admin must reach MainActivity with its three
 * bottom tabs visible.
 */
package run.xbud.teacher.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import run.xbud.teacher.android.mvp.ui.LoginActivity;
import run.xbud.teacher.android.mvp.ui.MainActivity;

public class StartTest extends AppTest {
    @Test
    public void startsOnLoginWithItsFields() throws Exception {
        Activity screen = AppDriver.follow(AppDriver.launch());
        assertTrue(screen instanceof LoginActivity);
        assertTrue(screen.findViewById(R.id.edtName) instanceof EditText);
        assertTrue(screen.findViewById(R.id.edtPwd) instanceof EditText);
    }

    @Test
    public void loginReachesMainWithItsThreeTabs() throws Exception {
        Activity main = login("admin", "123456");
        assertTrue(main instanceof MainActivity);
        // A tab id missing from the layout makes findViewById return null, so the test fails with
        // a NullPointerException rather than an assertion message.
        for (int tab : new int[] {R.id.tvBottomHome, R.id.tvBottomTool, R.id.tvBottomMine}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
    }
}
