/*
 * Tests of the AI-sport screens that drive the app under Robolectric from login onward: the
 * teacher list, the class and course overview, the semester-goal picker, score management, paged
 * score lists that open a Flutter detail page, record lists filtered by day, and record review.
 * The navigation helpers build on each other: overview() logs in and reaches the overview,
 * scoreManagement() and records() start from it, and openRecord() starts from a record list. Every
 * step waits by running the main looper: settle(), waitFor() and waitText() poll until text
 * appears, and waitFor() also scrolls a recycler view so later rows get laid out and loaded. tap()
 * finds a view by its exact text, climbs to the clickable ancestor and sleeps past that view's
 * double-tap guard. The Flutter checks send MethodChannel calls over the page's Dart executor and
 * collect the replies into lists.
 */
package run.xbud.teacher.android;

import static run.xbud.teacher.android.AppDriver.find;
import static run.xbud.teacher.android.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.flutter.plugin.common.MethodChannel;
import run.xbud.teacher.android.mvp.ui.LoginActivity;
import run.xbud.teacher.android.mvp.ui.XBDFlutterActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportRecordDetailActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportRecordListActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportScoreListActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportScoreManageActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportTargetActivity;

/**
 * The fixed 360x640 dp screen keeps the number of list rows laid out, and so what a first screen
 * shows before scrolling, the same on every run.
 */
@Config(qualifiers = "w360dp-h640dp")
public class AiSportJobsTest extends AppTest {

    @Test
    public void overviewFromTheTeacherListShowsClassesAndCoursesWithTrainingTotals() throws Exception {
        Activity ai = overview();
        assertTrue(ai instanceof AISportMainActivity);
        String shown = shown(ai);
        // shown() wraps the joined texts in "|" at both ends, so a pattern bounded by "|" matches
        // whole texts in that order, not fragments of longer ones.
        assertTrue(shown, shown.contains("|本学年第二学期("));
        assertTrue(shown, shown.contains("我的班级(学生总数：8人)|高一(1)班|班级人数：5人|训练的总次数：8次|高二(1)班|班级人数：3人|训练的总次数：7次"));
        assertTrue(shown, shown.contains("|我的课程(学生总数：11人)|篮球选修课|班级人数：6人|训练的总次数：17次|"));
        // The last course may not be shown yet; waitFor keeps scrolling the list until its total
        // appears.
        waitFor(ai, "训练的总次数：9次");
        assertTrue(shown(ai).contains("|田径训练课|班级人数：5人|训练的总次数：9次|"));
    }

    @Test
    public void semesterGoalIsPickedInTheDrawer() throws Exception {
        Activity ai = overview();
        AppDriver.click(ai, R.id.targetLayout);
        Activity goals = AppDriver.follow(ai);
        assertTrue(goals instanceof AISportTargetActivity);
        // The goal arrives asynchronously, so the name is polled before the other fields are read.
        waitText(goals, R.id.tvTargetName, "跳绳达标计划");
        assertEquals("男生：12天\n女生：10天", text(goals, R.id.tvTarget));
        assertEquals("男生：3天\n女生：3天", text(goals, R.id.tvWeekday));
        assertEquals("跳绳3组，每组达标120个\n", text(goals, R.id.tvActionMale));

        // menu() asserts the change action is visible, triggers it and returns its title; the goal
        // list it opens is the activity's recyclerView.
        menu(goals, R.id.action_change);
        tap(goals.findViewById(R.id.recyclerView), "核心力量训练");
        waitText(goals, R.id.tvTargetName, "核心力量训练");
        assertEquals("男生：8次\n女生：8次", text(goals, R.id.tvTarget));
        assertEquals("只统计有效次数", text(goals, R.id.tvWeekday));
        assertEquals("以下动作2选1\n仰卧起坐2组，每组达标40个\n俯卧撑2组，每组达标20个\n", text(goals, R.id.tvActionMale));
        assertEquals("仰卧起坐2组，每组达标35个\n", text(goals, R.id.tvActionFemale));
    }

    @Test
    public void scoreManagementListsTheClassesUnderThePickedGoal() throws Exception {
        Activity manage = scoreManagement();
        String shown = shown(manage);
        assertTrue(shown, shown.contains("|第一实验中学 跳绳达标计划(高一,高二)|高一(1)班|5名学生|>|高二(1)班|3名学生|>|"));

        // pickGoal opens the same change action, but here the list of goals is the rvSemester
        // view.
        pickGoal(manage, "体能提升计划");
        waitFor(manage, "第一实验中学 体能提升计划(初三)");
        shown = shown(manage);
        assertTrue(shown, shown.contains("|第一实验中学 体能提升计划(初三)|初三(1)班|12名学生|>|体能训练课|4名学生|>|"));
        // Switching goals replaces the class list rather than appending to it.
        assertFalse(shown.contains("高一(1)班"));
    }

    @Test
    public void classScoresArePagedByTenAndOpenTheFlutterScoreDetail() throws Exception {
        Activity manage = scoreManagement();
        pickGoal(manage, "体能提升计划");
        tap(manage, "初三(1)班");
        Activity scores = AppDriver.follow(manage);
        assertTrue(scores instanceof AISportScoreListActivity);
        waitFor(scores, "赵一鸣");
        String shown = shown(scores);
        assertTrue(shown, shown.contains("|初三(1)班|第一实验中学 体能提升计划(初三)|赵一鸣|男   2024001|1/8天|钱晓雨|女   2024002|0/6天|"));
        assertFalse(shown.contains("卫明轩"));
        ((RecyclerView) scores.findViewById(R.id.recyclerView)).scrollBy(0, 5000);
        waitFor(scores, "卫明轩");
        ((RecyclerView) scores.findViewById(R.id.recyclerView)).scrollBy(0, 5000);
        assertTrue(shown(scores).contains("|卫明轩|男   2024011|2/8天|蒋若曦|女   2024012|1/6天|"));

        tap(scores, "卫明轩");
        Activity first = AppDriver.follow(scores);
        assertTrue(first instanceof XBDFlutterActivity);
        // The Flutter page's route carries the goal id, the student's uid and gender as query
        // parameters.
        assertTrue(AppDriver.texts(first).contains("/aiScoreDetail?goalId=4&uid=1011&gender=1"));
        // the phone turns: the restored Flutter page stays the only one
        Activity flutter = AppDriver.turn(first);
        // After the rebuild from saved state the fragment manager must hold exactly one fragment,
        // not a restored one plus a new one.
        assertEquals(1, ((XBDFlutterActivity) flutter).getSupportFragmentManager().getFragments().size());
        // channel() builds a fresh MethodChannel on the engine's Dart executor with the given
        // name, and call() invokes it and idles the looper so the reply is delivered.
        MethodChannel nativeChannel = channel(flutter, "xbud.run.flutter/native");
        assertTrue(((Map<?, ?>) call(nativeChannel, "getHeaders")).containsKey("token"));
        assertTrue(String.valueOf(call(nativeChannel, "getUserInfo")).contains("\"accountName\":\"admin\""));
        // collect() records a notImplemented reply as the string "notImplemented", which is what
        // call() returns here.
        assertEquals("notImplemented", call(nativeChannel, "share"));
        List<Object> events = new ArrayList<>();
        // While Dart listens on this channel, events sent to it go into the events list.
        channel(flutter, "xbud.run.flutter/flutter").invokeMethod("listen", null, collect(events));
        flutter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is forwarded to the listener as "pop" and the activity stays open.
        assertEquals("pop", events.get(0));
        assertFalse(flutter.isFinishing());
        // once Dart stops listening, back closes the page
        call(channel(flutter, "xbud.run.flutter/flutter"), "cancel");
        flutter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(flutter.isFinishing());
        // Once the listener is cancelled, the second back sends no event, so the list still holds
        // only the first "pop".
        assertEquals(1, events.size());
        tap(scores, "卫明轩");
        Activity again = AppDriver.follow(scores);
        call(channel(again, "xbud.run.flutter/native"), "finishActivity");
        assertTrue(again.isFinishing());

        Thread.sleep(500); // the list ignores a tap within 500 ms of the last
        tap(scores, "蒋若曦");
        Activity second = AppDriver.follow(scores);
        assertTrue(AppDriver.texts(second).contains("/aiScoreDetail?goalId=4&uid=1012&gender=0"));
        // authFailed shows the expired-login toast, starts LoginActivity and finishes both the
        // Flutter page and the score list.
        call(channel(second, "xbud.run.flutter/native"), "authFailed");
        assertEquals("您的登陆已失效，请重新登陆！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertTrue(AppDriver.follow(second) instanceof LoginActivity);
        assertTrue(second.isFinishing() && scores.isFinishing());
    }

    @Test
    public void courseRecordsArePagedByTenAndFollowTheChosenDay() throws Exception {
        Activity records = records("篮球选修课");
        assertEquals("篮球选修课", text(records, R.id.tv_toolbar_title));
        String shown = shown(records);
        // The format prints today as year.month.day with zero-padded month and day; "%<" reuses
        // the single Calendar argument for each field.
        assertTrue(shown, shown.contains("|该日AI运动概况|" + String.format("%tY.%<tm.%<td", Calendar.getInstance())
                + "|5|总人数|12|总次数|174|总消耗(大卡)|AI运动记录|卫明轩|男   2024011|跳绳 79个 16:56|"));
        assertTrue(shown, shown.contains("|赵一鸣|男   2024001|俯卧撑 149个 16:49|成绩异常|"));
        // The 07:45 record sits beyond the first page, so it is absent until the list scrolls.
        assertFalse(shown.contains("07:45"));
        ((RecyclerView) records.findViewById(R.id.recyclerView)).scrollBy(0, 5000);
        waitFor(records, "跳绳 91个 07:45");
        ((RecyclerView) records.findViewById(R.id.recyclerView)).scrollBy(0, 5000);
        assertTrue(shown(records).contains("|王俊杰|男   2024007|跳绳 91个 07:45|良好|郑雅婷|女   2024006|跳绳 150个 07:20|"));

        AppDriver.click(records, R.id.tvDate);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(day);
        waitFor(records, String.format("%tY.%<tm.%<td", day));
        // The date label can update before the day's totals reload, so the totals are polled
        // separately.
        AppDriver.waitUntil(() -> shown(records).contains("|1|总人数|1|总次数|"));
        shown = shown(records);
        assertTrue(shown, shown.contains("|王俊杰|男   2024007|"));
        assertFalse(shown.contains("卫明轩"));
    }

    @Test
    public void recordDetailShowsStudentSportChartVideoAndDevice() throws Exception {
        Activity records = records("高一(1)班");
        tap(records, "赵一鸣");
        Activity detail = AppDriver.follow(records);
        assertTrue(detail instanceof AISportRecordDetailActivity);
        waitText(detail, R.id.tvStuName, "赵一鸣");
        String shown = shown(detail);
        assertTrue(shown, shown.contains("成绩异常，具体原因请咨询老师|学生信息|姓名|赵一鸣|学号|2024001|校区|主校区|院系|高一年级|教师|李老师|班级|高一(1)班"));
        assertTrue(shown, shown.contains("运动项目|俯卧撑|运动时长|1分00秒|动作个数|149个|等级|优秀|消耗|17.9(大卡)|开始时间|"));
        assertTrue(shown, shown.contains("设备名称|HUAWEI P40|系统版本|Android 11|APP版本|3.2.0"));
        // The chart is expected to hold seven points for this record.
        assertEquals(7, ((run.xbud.teacher.android.view.AIChartView) detail.findViewById(R.id.chartView)).getList().size());
        // The video is shown by a fragment tagged "video", while the tvVideo text view stays
        // hidden.
        assertTrue(((AISportRecordDetailActivity) detail).getSupportFragmentManager().findFragmentByTag("video") != null);
        assertEquals(View.GONE, detail.findViewById(R.id.tvVideo).getVisibility());
    }

    @Test
    public void recordIsMarkedFailedWithReasonsThenPassed() throws Exception {
        Activity records = records("篮球选修课");
        Activity detail = openRecord(records, "郑雅婷");
        // A record without reasons hides the reason section, and its review action offers to fail
        // it.
        assertEquals(View.GONE, detail.findViewById(R.id.reasonLayout).getVisibility());
        assertEquals("不通过", menu(detail, R.id.action_review));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "作弊");
        tap(dialog, "其他");
        tap(dialog, "确定");
        // The chosen reasons come back joined by commas, in the order they were tapped.
        waitText(detail, R.id.tvReason, "作弊,其他");
        detail.onBackPressed();
        // Going back shows the list row already updated to the abnormal status.
        assertTrue(shown(records).contains("|郑雅婷|女   2024006|俯卧撑 117个 15:19|成绩异常|"));

        detail = openRecord(records, "郑雅婷");
        waitText(detail, R.id.tvReason, "作弊,其他");
        assertEquals("通过", menu(detail, R.id.action_review));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The lambda needs an effectively final variable, and detail is reassigned below.
        Activity passed = detail;
        AppDriver.waitUntil(() -> passed.findViewById(R.id.reasonLayout).getVisibility() == View.GONE);
        detail.onBackPressed();
        assertFalse(shown(records).contains("|郑雅婷|女   2024006|俯卧撑 117个 15:19|成绩异常|"));

        detail = openRecord(records, "郑雅婷");
        assertEquals(View.GONE, detail.findViewById(R.id.reasonLayout).getVisibility());
        assertEquals("不通过", menu(detail, R.id.action_review));
    }

    @Test
    public void schoolWithoutGoalsShowsTheEmptyState() throws Exception {
        // This account's school has classes but no semester goals.
        Activity main = login("teacher3", "123456");
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "AI运动");
        Activity ai = AppDriver.follow(main);
        assertTrue(ai instanceof AISportMainActivity);
        waitFor(ai, "初一(1)班");
        AppDriver.click(ai, R.id.targetLayout);
        Activity goals = AppDriver.follow(ai);
        waitFor(goals, "暂无学期目标");
        // With no goals the change action is hidden, so no goal can be picked.
        assertFalse(((Toolbar) goals.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_change).isVisible());
    }

    /**
     * Logs in as admin, opens the AI-sport tool from the bottom bar, picks the teacher and waits
     * for the first class row.
     */
    private Activity overview() throws Exception {
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "AI运动");
        Activity teachers = AppDriver.follow(main);
        tap(teachers, "李老师");
        Activity ai = AppDriver.follow(teachers);
        waitFor(ai, "高一(1)班");
        return ai;
    }

    /**
     * Opens score management from the overview and waits until the first class's student count is
     * shown.
     */
    private Activity scoreManagement() throws Exception {
        Activity ai = overview();
        AppDriver.click(ai, R.id.myStudentLayout);
        Activity manage = AppDriver.follow(ai);
        assertTrue(manage instanceof AISportScoreManageActivity);
        waitFor(manage, "5名学生");
        return manage;
    }

    private static void pickGoal(Activity activity, String goal) throws Exception {
        menu(activity, R.id.action_change);
        tap(activity.findViewById(R.id.rvSemester), goal);
    }

    /**
     * Opens the record list of the overview row (class or course) with this name.
     */
    private Activity records(String row) throws Exception {
        Activity ai = overview();
        tap(ai, row);
        Activity records = AppDriver.follow(ai);
        assertTrue(records instanceof AISportRecordListActivity);
        waitFor(records, "AI运动记录");
        return records;
    }

    /**
     * Waits on the student's name because the detail screen loads after it opens.
     */
    private Activity openRecord(Activity records, String name) throws Exception {
        tap(records, name);
        Activity detail = AppDriver.follow(records);
        waitText(detail, R.id.tvStuName, name);
        return detail;
    }

    /** Moves the date dialog's year, month and day wheels to the day and confirms. */
    private static void pickDate(Calendar day) throws Exception {
        // Lets the date dialog finish showing before it is read.
        settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup picker = sheet.findViewById(R.id.datePicker);
        // Calendar.MONTH counts from zero, so one is added to match the month number the wheel
        // shows.
        int[] target = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        for (int k = 0; k < 3; k++) {
            ViewGroup wheel = (ViewGroup) picker.getChildAt(k);
            // Each wheel is read at its middle child and clicked at child 0 while above the target
            // or at child 2 while below, rereading after each click and giving up after 40 clicks.
            for (int n = 0; n < 40; n++) {
                int at = Integer.parseInt(((TextView) wheel.getChildAt(1)).getText().toString());
                if (at == target[k]) break;
                wheel.getChildAt(at > target[k] ? 0 : 2).performClick();
            }
        }
        sheet.findViewById(R.id.tv_ok).performClick();
        AppDriver.idle();
    }

    private static String menu(Activity activity, int id) throws Exception {
        settle();
        // The title is read before the action runs, since the action can change it; an invisible
        // item fails the assert instead of being triggered.
        android.view.MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertTrue(item.isVisible());
        String title = item.getTitle().toString();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppDriver.idle();
        return title;
    }

    private static MethodChannel channel(Activity flutter, String name) {
        return new MethodChannel(((XBDFlutterActivity) flutter).getFlutterFragment().getFlutterEngine().getDartExecutor(), name);
    }

    private static Object call(MethodChannel channel, String method) {
        List<Object> out = new ArrayList<>();
        channel.invokeMethod(method, null, collect(out));
        AppDriver.idle();
        // Returns the first recorded reply, or null when nothing was recorded.
        return out.isEmpty() ? null : out.get(0);
    }

    private static MethodChannel.Result collect(List<Object> out) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                out.add(result);
            }

            @Override
            public void notImplemented() {
                out.add("notImplemented");
            }
        };
    }

    private static void waitText(Activity activity, int id, String text) throws Exception {
        // Polls the text view with this id until its text equals the expected one.
        AppDriver.waitUntil(() -> text.equals(text(activity, id)));
    }

    private static void waitFor(Activity activity, String text) throws Exception {
        try {
            AppDriver.waitUntil(() -> {
                // Each round runs due frames, checks the texts, and otherwise scrolls the list 200
                // px so further rows get laid out or loaded.
                settle();
                if (AppDriver.texts(activity).contains(text)) {
                    return true;
                }
                View list = activity.findViewById(R.id.recyclerView);
                if (list != null) {
                    list.scrollBy(0, 200);
                }
                return false;
            });
        } catch (AssertionError e) {
            // On timeout the error lists everything the activity shows, to help locate a missing
            // text.
            throw new AssertionError(text + " not in " + activity.getClass().getSimpleName() + shown(activity), e);
        }
    }

    private static String shown(Activity activity) {
        settle();
        // Texts are joined in layout order and wrapped in "|" so contains() checks match whole
        // texts in order.
        return "|" + String.join("|", AppDriver.texts(activity)) + "|";
    }

    /** Clicks the clickable view holding the text, as a finger would, once it is laid out. */
    private static void tap(Activity activity, String text) throws Exception {
        // Waiting first also scrolls the text into view if it lies in a list.
        waitFor(activity, text);
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        settle();
        View view = find(root, text);
        assertTrue(text, view != null);
        // The exact-text match is usually a label, so the climb goes up to the nearest ancestor
        // with a click listener, such as a list row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // The triggerLastTimeKey tag holds the view's last click time; the sleep lasts until 510
        // ms have passed since then, for example 310 ms if the last click was 200 ms ago.
        Object last = view.getTag(R.id.triggerLastTimeKey);
        if (last != null) {
            try {
                Thread.sleep(Math.max(0, (Long) last + 510 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        view.performClick();
        AppDriver.idle();
    }

    /** Runs the frames and short delays that are due. */
    private static void settle() {
        // Advances the looper clock by 50 ms, running only the tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
