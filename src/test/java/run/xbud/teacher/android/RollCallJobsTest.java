/*
 * Robolectric tests of the roll-call tool for teachers and managers, covering the semester
 * overview, class and course lists, smart and ordinary roll calls, editing past calls and the
 * record list. Tests log in, reach the tool through naming(), then move between screens with
 * open(), which taps a view found by its text prefix and takes the started activity from
 * AppDriver.follow. Nearly every step waits through show(), which advances the main looper 50ms
 * per poll until a visible text starts with the expected one. Finished screens' results are handed
 * back by hand with receiveResult, and confirmation dialogs are answered through confirm().
 */
package run.xbud.teacher.android;

import static run.xbud.teacher.android.AppDriver.text;
import static run.xbud.teacher.android.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.mine.TeacherManageActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.CourseActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.IntelligentNamingActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingClassActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingDetailActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingRecordActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.RollCallActivity;

/**
 * A narrow, very tall screen keeps list rows laid out and visible at once, since find() only walks
 * views that exist and are VISIBLE.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class RollCallJobsTest extends AppTest {
    @Test
    public void toolListOpensByRoleAndReportsThePageView() throws Exception {
        // The admin account reaches a teacher's roll calls through a teacher list instead of
        // opening them directly.
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.tvBottomTool);
        show(main, "体测班报");
        List<String> t = AppDriver.texts(main);
        // indexOf gives -1 for a missing entry, so the chained comparisons check both that all
        // four tool entries exist and that they appear in this order. The full text list is the
        // failure message.
        int run = t.indexOf("健康跑步"), ai = t.indexOf("AI运动"), call = t.indexOf("课堂点名"), pe = t.indexOf("体测班报");
        assertTrue(t.toString(), run >= 0 && run < ai && ai < call && call < pe);
        tap(main, "课堂点名");
        Activity manage = AppDriver.follow(main);
        assertTrue(manage instanceof TeacherManageActivity);
        assertEquals(3, manage.getIntent().getIntExtra("extra_type", 0));
        // The page-view report is read back from the local backend's /stub/pv record, polled until
        // it holds this module and itemId fragment.
        AppDriver.waitUntil(() -> stub("pv").contains("\"module\":10003,\"itemId\":\"button\""));
        tap(manage, "李老师");
        Activity naming = AppDriver.follow(manage);
        // Tapping the teacher's row opens that teacher's roll-call overview, carrying extra_mid 2.
        assertEquals(2, naming.getIntent().getIntExtra("extra_mid", 0));
    }

    @Test
    public void overviewShowsTheSemesterAndReloadsOnResume() throws Exception {
        Activity naming = naming(teacher());
        assertEquals(2, naming.getIntent().getIntExtra("extra_mid", 0));
        // show() matches by prefix, so this waits for the semester's call count and ignores any
        // text after it.
        show(naming, "本学期点名:5次");
        List<String> t = AppDriver.texts(naming);
        assertEquals("12", text(naming, R.id.tvAttendanceNum));
        assertTrue(t.toString(), t.containsAll(List.of("我的班级(学生总数：8人)", "高一(1)班", "高二(1)班",
                "我的课程(学生总数：11人)", "篮球选修课", "田径训练课", "班级人数：6人")));
        Activity detail = open(naming, "篮球选修课");
        // An ordinary roll call on 篮球选修课, saved with nobody marked, counts all six of its students
        // present.
        AppDriver.click(detail, R.id.tvOrdinary);
        save(AppDriver.follow(detail));
        detail.finish();
        // Pausing then resuming the overview makes it reload. The call count goes from 5 to 6 and
        // attendance from 12 to 18, that is 12 plus the six students just marked present.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(naming);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(naming);
        show(naming, "本学期点名:6次");
        assertEquals("18", text(naming, R.id.tvAttendanceNum));
    }

    @Test
    public void classListsItsStudentsAndOpensTheirRollCallPage() throws Exception {
        Activity c = open(naming(teacher()), "高一(1)班");
        assertTrue(c instanceof NamingClassActivity);
        // Rows pad name and gender with spaces, so the prefix must carry them exactly.
        show(c, "钱晓雨    女");
        assertTrue(AppDriver.texts(c).containsAll(List.of("高一(1)班", "赵一鸣    男", "2024005", "暂无")));
        Activity web = open(c, "赵一鸣    男");
        assertTrue(web instanceof WebViewActivity);
        assertTrue(web.getIntent().getStringExtra("extra_web_url").endsWith("rollRecord.html?uid=1001"));
    }

    @Test
    public void smartRollCallStartsPollsResumesAndEnds() throws Exception {
        Activity detail = open(naming(teacher()), "篮球选修课");
        show(detail, "本学期点名：3次");
        smartButton(detail).performClick();
        Activity smart = AppDriver.follow(detail);
        assertTrue(smart instanceof IntelligentNamingActivity);
        show(smart, "签到学生人数：0/6");
        // Tapping checkLayout starts the call. The sign-in count then reads 1/6, and the button
        // turns into 结束点名.
        AppDriver.click(smart, R.id.checkLayout);
        show(smart, "签到学生人数：1/6");
        assertEquals("结束点名", text(smart, R.id.tvOperate));
        // Advancing the looper 15 seconds lets the screen's polling run, after which the count
        // reaches 2/6 and 2024003's row shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        show(smart, "签到学生人数：2/6");
        show(smart, "2024003");
        assertTrue(AppDriver.texts(smart).containsAll(List.of("赵一鸣     男", "2024001")));
        // The screen is paused and finished, then started again from the detail page. The new
        // screen must pick up the same running call, now at 3/6.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(smart);
        smart.finish();
        smartButton(detail).performClick();
        Activity again = AppDriver.follow(detail);
        show(again, "签到学生人数：3/6");
        // the phone turns: the screen is rebuilt from its saved state, finds the running call again and polls once
        Activity turned = AppDriver.turn(again);
        AppDriver.waitUntil(() -> "结束点名".equals(text(turned, R.id.tvOperate)));
        assertTrue(text(turned, R.id.tvStudentNum).endsWith("/6"));
        endSmartCall(turned);
        show(detail, "本学期点名：4次");
        // The newest record row shows 4 present and the smart-call marker. It also shows 2 truant,
        // that is the 6 students minus the 4 who signed in.
        View top = row(detail, "出勤:4");
        assertEquals(View.VISIBLE, top.findViewById(R.id.tvIntelligent).getVisibility());
        assertEquals("旷课:2", ((TextView) top.findViewById(R.id.tvTruancyNum)).getText().toString());
    }

    @Test
    public void ordinaryRollCallSavesMarksAndTheUnmarkedAsPresent() throws Exception {
        Activity detail = open(naming(teacher()), "田径训练课");
        show(detail, "本学期点名：2次");
        AppDriver.click(detail, R.id.tvOrdinary);
        Activity roll = AppDriver.follow(detail);
        assertTrue(roll instanceof RollCallActivity);
        show(roll, "一共 5 个学生");
        assertEquals("完成", text(roll, R.id.finish));
        // Two of the five students get a status; everyone else is left unmarked for save() to turn
        // present.
        row(roll, "钱晓雨").findViewById(R.id.attendance_status_5).performClick();
        row(roll, "周思琪").findViewById(R.id.attendance_status_3).performClick();
        assertTrue(row(roll, "钱晓雨").findViewById(R.id.attendance_status_5).isSelected());
        save(roll);
        // The roll screen's result is delivered to the detail page by hand, which makes it reload
        // its records.
        shadowOf(detail).receiveResult(roll.getIntent(), Activity.RESULT_OK, null);
        show(detail, "本学期点名：3次");
        // Five students split into 3 present, 1 late and 1 on sick leave, matching the two marks
        // made above.
        View top = row(detail, "出勤:3");
        assertEquals("迟到:1", ((TextView) top.findViewById(R.id.tvLateNum)).getText().toString());
        assertEquals("病假:1", ((TextView) top.findViewById(R.id.tvSickLeaveNum)).getText().toString());
    }

    @Test
    public void teacherEditsAPastRollCall() throws Exception {
        Activity detail = open(naming(teacher()), "篮球选修课");
        Activity roll = open(detail, "出勤:5");
        show(roll, "一共 6 个学生");
        View absent = row(roll, "褚佳琪").findViewById(R.id.attendance_status_1);
        // A past record opens read-only: statuses are disabled and the bottom bar is hidden until
        // 编辑 is chosen from the toolbar.
        assertFalse(absent.isEnabled());
        assertEquals(View.GONE, roll.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals("编辑", menu(roll, R.id.action_add));
        // menu() returns the title read before the tap. After settling, the same item reads 取消编辑,
        // showing that edit mode is on.
        settle();
        assertEquals("取消编辑", ((Toolbar) roll.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add).getTitle().toString());
        row(roll, "褚佳琪").findViewById(R.id.attendance_status_1).performClick();
        AppDriver.idle();
        // Changing one status turns the finish button into 保存, and saving here needs no
        // confirmation dialog, unlike save().
        assertEquals("保存", text(roll, R.id.finish));
        AppDriver.click(roll, R.id.finish);
        AppDriver.waitUntil(roll::isFinishing);
        assertEquals("数据已上传", toast());
        shadowOf(detail).receiveResult(roll.getIntent(), Activity.RESULT_OK, null);
        // 褚佳琪's changed status takes the record from 出勤:5 to 出勤:6.
        show(detail, "出勤:6");
    }

    @Test
    public void managerSeesPastRollCallsReadOnly() throws Exception {
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "课堂点名");
        Activity manage = AppDriver.follow(main);
        tap(manage, "李老师");
        Activity naming = AppDriver.follow(manage);
        Activity detail = open(naming, "篮球选修课");
        // Opened by a manager, the detail page hides its bottom bar. The past record below has no
        // visible edit item, its statuses are disabled and its bottom bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
        Activity roll = open(detail, "出勤:5");
        show(roll, "一共 6 个学生");
        settle();
        assertFalse(((Toolbar) roll.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add).isVisible());
        assertFalse(row(roll, "褚佳琪").findViewById(R.id.attendance_status_1).isEnabled());
        assertEquals(View.GONE, roll.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void courseListTakesTodaysRollCallAndOpensRecords() throws Exception {
        Activity naming = naming(teacher());
        menu(naming, R.id.action_course);
        Activity courses = AppDriver.follow(naming);
        assertTrue(courses instanceof CourseActivity);
        show(courses, "共5名学生");
        View basketball = row(courses, "篮球选修课");
        // Before today's call, the basketball row shows its six students and hides rlStatus.
        assertEquals("共6名学生", ((TextView) basketball.findViewById(R.id.course_number)).getText().toString());
        assertEquals(View.GONE, basketball.findViewById(R.id.rlStatus).getVisibility());
        basketball.performClick();
        Activity roll = AppDriver.follow(courses);
        save(roll);
        shadowOf(courses).receiveResult(roll.getIntent(), Activity.RESULT_OK, null);
        // After saving, the course row reads 出勤:6, with all six students present.
        show(courses, "出勤:6");
        menu(courses, R.id.action_record);
        Activity records = AppDriver.follow(courses);
        assertTrue(records instanceof NamingRecordActivity);
        // The record list shows 4 calls for one course and 2 for another. Opening 篮球选修课 leads to
        // its detail page for the same teacher, with extra_mid 2.
        show(records, "已点名4次");
        assertTrue(AppDriver.texts(records).contains("已点名2次"));
        Activity detail = open(records, "篮球选修课");
        assertTrue(detail instanceof NamingDetailActivity);
        assertEquals(2, detail.getIntent().getIntExtra("extra_mid", 0));
        show(detail, "本学期点名：4次");
        smartButton(detail).performClick();
        Activity smart = AppDriver.follow(detail);
        AppDriver.click(smart, R.id.checkLayout);
        show(smart, "签到学生人数：1/6");
        endSmartCall(smart);
        show(detail, "本学期点名：5次");
        detail.finish();
        // The detail page's own result code is forwarded to the record list, which then counts the
        // fifth call.
        shadowOf(records).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        show(records, "已点名5次");
    }

    @Test
    public void teacherWithoutCoursesSeesNoCourseToCall() throws Exception {
        Activity naming = naming(login("teacher3", "123456"));
        show(naming, "初一(1)班");
        // teacher3 has a class but no courses. The course section is absent, and the course and
        // record lists show their empty placeholders.
        assertFalse(AppDriver.texts(naming).toString().contains("我的课程"));
        menu(naming, R.id.action_course);
        Activity courses = AppDriver.follow(naming);
        show(courses, "暂无课堂点名");
        menu(courses, R.id.action_record);
        show(AppDriver.follow(courses), "暂无点名记录");
    }

    /** Taps 完成 and agrees that the students still unmarked become present. */
    private static void save(Activity roll) throws Exception {
        // Waiting for the 一共 student total ensures the list has loaded before 完成 is tapped.
        show(roll, "一共");
        AppDriver.click(roll, R.id.finish);
        confirm("未确认的学生，将全部设置为“出勤”");
        AppDriver.waitUntil(roll::isFinishing);
        // toast() is read right after the screen finishes, so it must still be the 数据已上传 toast
        // from this upload.
        assertEquals("数据已上传", toast());
    }

    /** The bottom bar's 智能点名 button; the list rows' smart roll-call markers share its id. */
    private static View smartButton(Activity detail) {
        return detail.findViewById(R.id.bottomLayout).findViewById(R.id.tvIntelligent);
    }

    /** Ends a running smart roll call and confirms saving it. */
    private static void endSmartCall(Activity smart) throws Exception {
        // Tapping checkLayout while a call runs ends it instead of starting one; the confirm
        // dialog then saves it.
        AppDriver.click(smart, R.id.checkLayout);
        confirm("保存点名记录，未报到学生，将置为“旷课”");
        AppDriver.waitUntil(smart::isFinishing);
    }

    private static void confirm(String message) {
        // Starts from the last shown dialog. Scanning in show order, it switches to the last
        // dialog still showing that has a tv_msg view, so dismissed dialogs and dialogs without a
        // message are passed over. tv_pos is then tapped and the looper idled.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog d = shown.get(shown.size() - 1);
        for (Dialog each : shown) {
            if (each.isShowing() && each.findViewById(R.id.tv_msg) != null) {
                d = each;
            }
        }
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.tv_pos).performClick();
        AppDriver.idle();
    }

    private String stub(String name) {
        // Any failure, a connection error included, is rethrown unchecked, so stub() declares no
        // checked exception and can be called inside the waitUntil lambda.
        try (InputStream in = new URL("https://127.0.0.1:" + backend.port + "/stub/" + name).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as the teacher with courses, who picks the school first, and returns the main screen. */
    private Activity teacher() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        type(login, R.id.edtName, "teacher");
        type(login, R.id.edtPwd, "123456");
        AppDriver.click(login, R.id.tvLogin);
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Relies on the school picker being the first started activity and the main screen the
        // second.
        Activity school = AppDriver.next();
        Activity main = AppDriver.next();
        tap(school, "第一实验中学");
        AppDriver.click(school, R.id.rightText);
        // The picker finishing shows the school choice went through. The main screen is returned
        // without waiting for it to load.
        AppDriver.waitUntil(school::isFinishing);
        return main;
    }

    /**
     * Opens the Tools tab and its 课堂点名 entry, asserting that the overview screen came up.
     */
    private static Activity naming(Activity main) throws Exception {
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "课堂点名");
        Activity naming = AppDriver.follow(main);
        assertTrue(naming instanceof NamingMainActivity);
        return naming;
    }

    private static Activity open(Activity from, String text) throws Exception {
        tap(from, text);
        return AppDriver.follow(from);
    }

    private static String menu(Activity a, int id) {
        // Settling first lets pending menu updates apply before visibility is read. The title is
        // taken before the action because the action may change it, as 编辑 does.
        settle();
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertTrue(bar.getMenu().findItem(id).isVisible());
        String title = bar.getMenu().findItem(id).getTitle().toString();
        bar.getMenu().performIdentifierAction(id, 0);
        settle();
        return title;
    }

    private static void show(Activity a, String text) throws Exception {
        try {
            AppDriver.waitUntil(() -> {
                settle();
                // Each poll advances the looper 50ms, so delayed posts and list updates run while
                // waiting.
                return AppDriver.texts(a).stream().anyMatch(s -> s.startsWith(text));
            });
        } catch (AssertionError e) {
            // On timeout the error names the screen, every text it shows and the last toast.
            throw new AssertionError(text + " not in " + a.getClass().getSimpleName() + AppDriver.texts(a) + " " + toast());
        }
    }

    private static void tap(Activity a, String text) throws Exception {
        // row() waits for the text first, so the tap never fires before the view exists.
        row(a, text).performClick();
        AppDriver.idle();
    }

    /** The list row (or clickable view) showing a text that starts with the given one, once shown. */
    private static View row(Activity a, String text) throws Exception {
        show(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs from the matching TextView to the nearest ancestor that has a click listener or
        // sits directly under a RecyclerView, whichever comes first, so the tap lands on the view
        // that handles it.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Returns the first visible TextView in depth-first order whose text starts with the given
        // one; hidden subtrees are skipped entirely.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void settle() {
        // Advances the paused main looper's clock by 50ms, running every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
