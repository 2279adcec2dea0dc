/*
 * Drives the indoor-exercise screens through the running app as a grade teacher, an admin and a
 * teacher without courses, and checks the lists, totals, dialogs and toasts that the test
 * backend's data produces. Each test reaches its start screen through the private helpers:
 * overview logs in and opens the tool, and classScreen goes on into one class. tap, pickDay and
 * findWebView act on views the way a person would. Whenever a tap starts a screen, the test takes
 * that screen from AppDriver.next before using it.
 */
package run.xbud.teacher.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.xbud.teacher.android.mvp.ui.MainActivity;
import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseClassActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseDetailActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseRecordActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseTargetActivity;
import run.xbud.teacher.android.view.FullScreenImgDialog;

/**
 * Login, type and the backend come from AppTest; navigation, waiting and reading text come from
 * AppDriver.
 */
public class IndoorJobsTest extends AppTest {
    /**
     * The grade teacher's overview has both a class tab and a course tab, each with its own
     * student total.
     */
    @Test
    public void gradeTeacherPagesThroughClassesAndCourses() throws Exception {
        Activity a = overview("teacher");
        assertTrue(a.findViewById(R.id.tabLayout).isShown());
        // The semester label is filled by a request, so the test polls for it; only the prefix is
        // fixed, so the bracketed part may vary.
        AppDriver.waitUntil(() -> ((TextView) a.findViewById(R.id.tvSemesterName)).getText().toString().startsWith("本学年第二学期("));
        AppDriver.waitFor(a, "我的班级(学生总数：8人)");
        List<String> t = AppDriver.texts(a);
        assertTrue(t.contains("高一(1)班") && t.contains("高二(1)班") && t.contains("我的课程"));
        tap(a, "高二(1)班");
        // The class row was tapped on the overview, and the class screen it started is taken from
        // the queue here.
        Activity senior = AppDriver.next();
        // three punched sessions today, by two students
        AppDriver.waitFor(senior, "卫明轩", "2人");
        // Switching to the course tab changes the header total from 8 to 11, which shows that the
        // course list replaced the class list.
        tap(a, "我的课程");
        AppDriver.waitFor(a, "我的课程(学生总数：11人)");
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList("篮球选修课", "田径训练课")));
        // the phone turns: the restored page loads its own list again
        AppDriver.waitFor(AppDriver.turn(a), "我的课程(学生总数：11人)", "篮球选修课");
    }

    @Test
    public void managerOpensTeachersCoursesAndCampusTargets() throws Exception {
        // The admin account has no school step, so the plain login leads straight into the tool.
        Activity manage = tool(login("admin", "123456"));
        tap(manage, "李老师");
        Activity a = AppDriver.next();
        assertTrue(a instanceof IndoorExerciseActivity);
        AppDriver.waitFor(a, "篮球选修课");
        // Opened for one teacher, the screen shows only courses: the tabs stay hidden and no class
        // row appears.
        assertFalse(a.findViewById(R.id.tabLayout).isShown());
        assertFalse(AppDriver.texts(a).contains("高一(1)班"));
        // The label is kept so the target screen can be checked to carry the same semester.
        String label = ((TextView) a.findViewById(R.id.tvSemesterName)).getText().toString();
        AppDriver.click(a, R.id.llSemesterGoal);
        Activity target = AppDriver.next();
        assertTrue(target instanceof IndoorExerciseTargetActivity);
        AppDriver.waitFor(target, "北校区");
        assertTrue(AppDriver.texts(target).contains(label));
        // Tapping a campus row expands it; the duration caption appears only in an expanded row,
        // so waiting for it waits for the expansion.
        tap(target, "主校区");
        AppDriver.waitFor(target, "单次最短时长");
        List<String> goals = AppDriver.texts(target);
        // the semester's own goal, which the students' completion is counted against
        assertEquals("2次", goals.get(goals.lastIndexOf("学期目标") + 1));
        assertTrue(goals.contains("20分钟"));
        // scrolling reuses the open row for the closed campus, then brings it back
        View row = AppDriver.rebind(target, "主校区", 1);
        // Whether a row is expanded follows the position it is bound to, not the reused view:
        // bound to the closed campus, the nested list is gone, and bound back to the open one, it
        // shows.
        assertEquals(View.GONE, row.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, AppDriver.rebind(target, "北校区", 0).findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void classRecordsOnAChosenDay() throws Exception {
        Activity c = classScreen();
        // the list and the day's average and punch count are two requests: wait for both
        AppDriver.waitFor(c, "钱晓雨", "赵一鸣", "00:30:30", "2人");
        // Five days back, the class shows a different set of students, average and punch count.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        pickDay(c, day);
        AppDriver.waitFor(c, "孙浩然", "钱晓雨", "00:25:30", "1人");
        assertFalse(AppDriver.texts(c).contains("赵一鸣"));
        // A date a year ahead is refused with a toast, and the rows of the earlier chosen day
        // stay.
        day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        pickDay(c, day);
        // The toast has its own layout, so its text is read from tv_toast inside the toast view.
        assertEquals("当天之后的日期无法查看", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertTrue(AppDriver.texts(c).contains("孙浩然"));
    }

    @Test
    public void oneSessionWithItsPunchPhoto() throws Exception {
        Activity c = classScreen();
        // Tapping a student's session row opens the detail of that one session.
        tap(c, "赵一鸣");
        Activity d = AppDriver.next();
        assertTrue(d instanceof IndoorExerciseDetailActivity);
        AppDriver.waitFor(d, "步数：3100");
        assertTrue(AppDriver.texts(d).containsAll(Arrays.asList("时长：00:30:00", "达标", "打卡位置：体育馆二楼健身房")));
        // The punch time depends on when the backend recorded it, so only its caption is checked.
        assertTrue(AppDriver.texts(d).stream().anyMatch(s -> s.startsWith("打卡时间：")));
        AppDriver.click(d, R.id.ivPunchImg);
        // The full-screen photo is a dialog fragment, not a started activity, so it is looked for
        // among the fragments.
        assertTrue(((FragmentActivity) d).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FullScreenImgDialog));
    }

    @Test
    public void studentIndoorRecordsFromTheStudentPage() throws Exception {
        // The admin reaches a student's H5 page through Mine, teacher management, a teacher and a
        // class.
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.tvBottomMine);
        AppDriver.click(main, R.id.teacherManageLayout);
        Activity teachers = AppDriver.next();
        tap(teachers, "李老师");
        Activity classes = AppDriver.next();
        tap(classes, "高一(1)班");
        Activity students = AppDriver.next();
        tap(students, "赵一鸣");
        Activity web = AppDriver.next();
        assertTrue(web instanceof WebViewActivity);
        // The WebView is found by walking the decor view tree instead of by id.
        WebView view = findWebView(web.getWindow().getDecorView());
        Uri page = Uri.parse(shadowOf(view).getLastLoadedUrl());
        // The link reuses the uid and sid of the loaded page, and giving it to the WebViewClient
        // imitates the page navigating, which starts the record screen.
        String link = "xbud://indoorRecord?uid=" + page.getQueryParameter("uid") + "&sid=" + page.getQueryParameter("sid");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        Activity r = AppDriver.next();
        assertTrue(r instanceof IndoorExerciseRecordActivity);
        AppDriver.waitFor(r, "达标");
        RecyclerView list = r.findViewById(R.id.recyclerView);
        // rows counts adapter items, so rows outside the screen are counted too.
        assertEquals(3, rows(list));
        SwipeRefreshLayout swipe = r.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter, so
        // reflection reaches it; refreshing is set first, as a real pull would leave it before the
        // listener runs.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        AppDriver.waitUntil(() -> !swipe.isRefreshing());
        // The same 3 rows after the reload show that the refresh replaced the list rather than
        // appending to it.
        assertEquals(3, rows(list));
        assertTrue(AppDriver.texts(r).contains("达标，未打卡"));
    }

    @Test
    public void teacherWithoutCoursesSeesNoRecords() throws Exception {
        // For this account the page shows the empty-list text, and the tabs stay hidden.
        Activity a = overview("teacher3");
        AppDriver.waitFor(a, "暂无锻炼记录");
        assertFalse(a.findViewById(R.id.tabLayout).isShown());
    }

    private Activity overview(String account) throws Exception {
        // Only the grade teacher must pick a school after logging in; any other account goes
        // through AppTest's login with the same password.
        Activity a = tool(account.equals("teacher") ? teacherMain() : login(account, "123456"));
        assertTrue(a instanceof IndoorExerciseActivity);
        return a;
    }

    private Activity classScreen() throws Exception {
        Activity a = overview("teacher");
        tap(a, "高一(1)班");
        Activity c = AppDriver.next();
        assertTrue(c instanceof IndoorExerciseClassActivity);
        // The header total shows that the class screen received the class it was opened for.
        assertTrue(AppDriver.texts(c).contains("高一(1)班(学生总人数：5人)"));
        return c;
    }

    private static Activity tool(Activity main) throws Exception {
        // Opens the tool tab of the main screen, taps the indoor exercise entry and returns the
        // screen that entry starts.
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "室内运动");
        return AppDriver.next();
    }

    /** Logs in as the grade teacher, who picks the school first, and returns the main screen. */
    private Activity teacherMain() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        type(login, R.id.edtName, "teacher");
        type(login, R.id.edtPwd, "123456");
        AppDriver.click(login, R.id.tvLogin);
        // Login starts its screens only after the server replies, so the test waits until a start
        // is queued before draining.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = null, school = null;
        // Login starts both the main screen and the school picker; every started screen is drained
        // until next returns null and sorted by type, so their order does not matter.
        for (Activity s = AppDriver.next(); s != null; s = AppDriver.next()) {
            if (s instanceof MainActivity) {
                main = s;
            } else {
                school = s;
            }
        }
        // Picking a school and confirming with the toolbar's right text finishes the picker; the
        // main screen is returned only after that.
        tap(school, "第一实验中学");
        AppDriver.click(school, R.id.rightText);
        AppDriver.waitUntil(school::isFinishing);
        return main;
    }

    private static void pickDay(Activity c, Calendar day) throws InterruptedException {
        AppDriver.click(c, R.id.tvDate);
        // Advancing the looper by 20 ms lets the date dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup picker = d.findViewById(R.id.datePicker);
        // Calendar.MONTH counts from 0 while the wheel shows 1 to 12, so a month index of 2 must
        // match wheel text 3.
        int[] want = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        // The picker's three children are the year, month and day wheels, in that order.
        for (int k = 0; k < 3; k++) {
            ViewGroup wheel = (ViewGroup) picker.getChildAt(k);
            // Child 1 of a wheel is its centre item; child 0 steps down and child 2 steps up. A
            // centre of 5 with 3 wanted clicks child 0 twice.
            TextView item = (TextView) wheel.getChildAt(1);
            for (int v; (v = Integer.parseInt(item.getText().toString())) != want[k]; ) {
                wheel.getChildAt(v > want[k] ? 0 : 2).performClick();
            }
        }
        // Confirming sends the new day's requests; idling lets them be handled.
        d.findViewById(R.id.tv_ok).performClick();
        AppDriver.idle();
    }

    /** Waits for the text, then taps the list row or clickable view holding it. */
    private static void tap(Activity a, String text) throws Exception {
        AppDriver.waitFor(a, text);
        View v = AppDriver.find(a.getWindow().getDecorView(), text);
        // Climbs from the TextView to its first clickable ancestor, or stops at a list row,
        // meaning a view directly under a RecyclerView.
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.idle();
    }

    private static WebView findWebView(View v) {
        // Depth-first search that returns the first WebView in child order, or null when the tree
        // has none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's items, not the attached child views.
        return list.getAdapter().getItemCount();
    }
}
