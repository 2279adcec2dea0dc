/*
 * Drives the healthy-run tool screen by screen against the seeded backend that AppTest starts for
 * each test, then checks the texts, view states and map drawings the app shows. Each test logs in,
 * taps a text or view, and takes the newly started activity with AppDriver.follow; it waits on
 * texts because data arrives asynchronously. Most tests enter through overview(), which logs in as
 * the admin account and picks a teacher from the list. From there the private helpers appeals,
 * open and classDay reach the appeal list, a run's detail or a class list for a chosen day. Screen
 * content is read through shown(), which joins every text with bars so that a whole run of
 * neighbouring texts can be matched in order. After each test the LocalBroadcastManager singleton
 * is cleared, because the activities opened here are never destroyed.
 */
package run.xbud.teacher.android;

import static run.xbud.teacher.android.AppDriver.find;
import static run.xbud.teacher.android.AppDriver.tap;
import static run.xbud.teacher.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.mine.MyStudentActivity;
import run.xbud.teacher.android.mvp.ui.mine.RunHistoryActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.AppealManageActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.CheckRunDetailActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunClassActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunTargetActivity;

public class HealthyRunJobsTest extends AppTest {

    @Test
    public void teacherSeesTheirOwnOverview() throws Exception {
        // Logging in as this teacher opens the tool directly on that teacher's own overview,
        // without the teacher list that overview() goes through.
        Activity main = login("teacher3", "123456");
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "健康跑步");
        Activity run = AppDriver.follow(main);
        assertTrue(run instanceof HealthyRunMainActivity);
        // The class row arrives asynchronously, so the screen is read only once its name is shown.
        waitFor(run, "初一(1)班");
        String shown = shown(run);
        assertTrue(shown, shown.contains("|本学年第二学期("));
        assertTrue(shown, shown.contains("|我的班级(学生总数：4人)|初一(1)班|班级人数：4人|已完成："));
        assertTrue(shown, shown.contains("|总次数："));
        // number reads the digits between each label and the next '人'. Completed plus uncompleted
        // must add up to the class size of 4 shown in the header.
        int done = number(shown, "已完成："), undone = number(shown, "未完成：");
        assertEquals(4, done + undone);
        assertFalse(shown, shown.contains("我的课程"));
        // For this login the overview has no course section, and the appeal-check block is hidden.
        assertEquals(View.GONE, run.findViewById(R.id.llAppealCheck).getVisibility());
    }

    @Test
    public void campusRulesShowPerCampusOnceExpanded() throws Exception {
        Activity run = overview();
        tap(run, "学期目标");
        Activity rules = AppDriver.follow(run);
        assertTrue(rules instanceof HealthyRunTargetActivity);
        waitFor(rules, "北校区");
        // Campus cards start collapsed, so no rule detail is shown until a card's name is tapped.
        assertFalse(shown(rules).contains("跑步有效时间"));
        tap(rules, "主校区");
        String shown = shown(rules);
        assertTrue(shown, shown.contains("|学期目标：\n60.0公里（男）、50.0公里（女）|"));
        assertTrue(shown, shown.contains("|跑步有效时间：\n06:00-08:00     16:00-19:00|"));
        assertTrue(shown, shown.contains("|每周次数上限：\n3次（男）、3次（女）|"));
        assertTrue(shown, shown.contains("|跑步配速：\n3'00\"~10'00\"分钟/公里|"));
        assertTrue(shown, shown.contains("|单次最少跑步时间：\n00:10:00（男）、00:08:00（女）|"));
        // scrolling reuses the open card for the closed campus, then brings it back
        View card = AppDriver.rebind(rules, "主校区", 1);
        // The holder rebound to the collapsed campus must hide its detail, and the expanded campus
        // keeps its detail when it is bound again. Expanded state therefore follows the item, not
        // the reused view.
        assertEquals(View.GONE, card.findViewById(R.id.llGoalDetail).getVisibility());
        assertEquals(View.VISIBLE, AppDriver.rebind(rules, "北校区", 0).findViewById(R.id.llGoalDetail).getVisibility());
    }

    @Test
    public void scoreManagementIsForTheTeacherShown() throws Exception {
        Activity run = overview();
        tap(run, "成绩管理");
        Activity scores = AppDriver.follow(run);
        assertTrue(scores instanceof MyStudentActivity);
        // The score screen must get extra_mid 2 in its intent. That scopes it to the teacher
        // picked in overview(), not to the logged-in admin; 0 would mean the extra is missing.
        assertEquals(2, scores.getIntent().getIntExtra("extra_mid", 0));
        waitFor(scores, "高二(1)班");
        assertTrue(AppDriver.texts(scores).contains("成绩管理"));
    }

    @Test
    public void classRunsOfAChosenDayOpenEachRun() throws Exception {
        // Picks yesterday (-1 days) on the class row and waits for that student's run to be
        // listed.
        Activity day = classDay(overview(), "高一(1)班", -1, "周思琪");
        assertEquals("高一(1)班", ((TextView) day.findViewById(R.id.tv_toolbar_title)).getText().toString());
        String shown = shown(day);
        // The summary figures and labels must appear as one consecutive run of texts. The bars in
        // shown() stop a label from matching inside a longer one.
        assertTrue(shown, shown.contains("|3.15|平均里程(公里)|1|异常次数|0|作弊次数|跑步记录|"));
        assertTrue(shown, shown.contains("|钱晓雨|女   2024002|跑步时间："));
        assertTrue(shown, shown.contains("|2.9公里|跑步已完成|周思琪|女   2024004|跑步时间："));
        // endsWith pins the last row of the list to the abnormal 3.4 km run.
        assertTrue(shown, shown.endsWith("|3.4公里|成绩异常|"));

        Activity detail = open(day, "周思琪");
        assertTrue(AppDriver.texts(detail).contains("申诉理由：跑步途中手机没电"));
        // A run opened from a class list shows its appeal reason but not the pass/reject controls.
        assertEquals(View.GONE, detail.findViewById(R.id.checkLayout).getVisibility());
    }

    @Test
    public void passedAppealLeavesTheListAndTheBadge() throws Exception {
        Activity run = overview();
        // The badge shows 2 before any review, and both pending appeals are listed below.
        assertEquals("2", ((TextView) run.findViewById(R.id.tvAppealCount)).getText().toString());
        Activity appeals = appeals(run);
        String shown = shown(appeals);
        assertTrue(shown, shown.contains("|孙浩然|男   2024003|申诉时间："));
        assertTrue(shown, shown.contains("|3.8公里|待审核|冯欣怡|女   2024008|申诉时间："));

        Activity detail = open(appeals, "孙浩然");
        shown = shown(detail);
        assertTrue(shown, shown.contains("|孙浩然|学分跑|成绩异常|"));
        assertTrue(shown, shown.contains("|申诉理由：在操场跑的，没有作弊|"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.checkLayout).getVisibility());
        // Idles the main looper for a second so the detail screen has drawn its track on the map
        // before the map's lists are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The map keeps its drawn markers, polylines and polygons in private lists, which field()
        // reads by reflection.
        Object map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
        assertEquals(7, ((List<?>) field(map, "markers")).size());
        List<?> lines = (List<?>) field(map, "polylines");
        assertEquals(76, lines.size());
        List<?> fences = (List<?>) field(map, "polygons");
        assertEquals(1, fences.size());
        // The single polygon is the fence, and every point of every polyline must lie inside its
        // bounding box.
        List<?> fence = (List<?>) field(field(fences.get(0), "options"), "points");
        for (Object line : lines) {
            for (Object p : (List<?>) field(field(line, "options"), "points")) {
                assertTrue(inside((LatLng) p, fence));
            }
        }

        // Passing closes the detail. The appeal list, still open underneath, drops the row but
        // keeps the other appeal, and the overview badge falls from 2 to 1 without either screen
        // being reopened.
        AppDriver.click(detail, R.id.tvPass);
        AppDriver.waitUntil(detail::isFinishing);
        AppDriver.waitUntil(() -> !AppDriver.texts(appeals).contains("孙浩然"));
        assertTrue(AppDriver.texts(appeals).contains("冯欣怡"));
        AppDriver.waitUntil(() -> "1".contentEquals(((TextView) run.findViewById(R.id.tvAppealCount)).getText()));
    }

    @Test
    public void rejectedAppealNeedsACauseAndTheRunStaysAbnormal() throws Exception {
        Activity run = overview();
        Activity appeals = appeals(run);
        Activity detail = open(appeals, "冯欣怡");
        // Reject opens a cause dialog. Confirming with no cause chosen must show a toast and leave
        // the detail open.
        AppDriver.click(detail, R.id.tvUnPass);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_ok).performClick();
        // The toast is posted through the looper, so it can be read only after idling.
        AppDriver.idle();
        assertEquals("请选择原因", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertFalse(detail.isFinishing());

        dialog.findViewById(R.id.llStepAbnormal).performClick();
        ((EditText) dialog.findViewById(R.id.etReason)).setText("步频与轨迹不符");
        // The counter shows typed length over the limit: the reason typed above is 7 characters,
        // so it reads 7/50.
        assertEquals("7/50", ((TextView) dialog.findViewById(R.id.tvReasonNum)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        AppDriver.waitUntil(detail::isFinishing);
        AppDriver.waitUntil(() -> !AppDriver.texts(appeals).contains("冯欣怡"));
        assertTrue(AppDriver.texts(appeals).contains("孙浩然"));

        // The rejected run, found three days back on the course row, stays abnormal, and its
        // detail no longer offers the check controls.
        Activity day = classDay(run, "田径训练课", -3, "冯欣怡");
        assertTrue(shown(day), shown(day).contains("|2.9公里|成绩异常|"));
        Activity again = open(day, "冯欣怡");
        assertEquals(View.GONE, again.findViewById(R.id.checkLayout).getVisibility());
    }

    @Test
    public void chartPageLinksToTheStudentsRunHistory() throws Exception {
        // Pace on the detail is time over distance: 21:48 is 1308 s, and 1308 / 2.9 ≈ 451 s per
        // km, which is 7'31".
        Activity detail = open(appeals(overview()), "冯欣怡");
        // 2.9 km in 21:48
        assertEquals("7'31\"", ((TextView) detail.findViewById(R.id.tvSpeed)).getText().toString());
        tap(detail, "查看跑步图表");
        Activity chart = AppDriver.follow(detail);
        assertTrue(chart instanceof WebViewActivity);
        WebView web = chart.findViewById(R.id.webView);
        // The chart screen loads the URL from the string resource with 5021 appended.
        assertEquals(chart.getString(R.string.student_run_detail_chat) + "5021", shadowOf(web).getLastLoadedUrl());

        // Calling the WebViewClient directly stands for the page navigating to the app's own
        // scheme. The app must open the run history screen for that student rather than load the
        // link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xbud://runHistory?uid=1008&sid=11");
        Activity history = AppDriver.follow(chart);
        assertTrue(history instanceof RunHistoryActivity);
        // The history screen lists the same run as under review, with its distance given to two
        // decimals.
        waitFor(history, "审核中");
        assertTrue(shown(history).contains("|2.90公里|"));
    }

    /** Activities are never destroyed here, so their receivers would stay in the shared manager for the next test. */
    @After
    public void dropReceivers() throws Exception {
        // mInstance is the manager's private static singleton. Nulling it makes the next
        // getInstance build an empty manager, so receivers registered in this test are gone.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Admin opens the healthy-run tool and picks 李老师 from the teacher list. */
    private Activity overview() throws Exception {
        // The admin account sees a teacher list first, unlike the teacher login in the first test.
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.tvBottomTool);
        tap(main, "健康跑步");
        Activity teachers = AppDriver.follow(main);
        tap(teachers, "李老师");
        Activity run = AppDriver.follow(teachers);
        assertTrue(run instanceof HealthyRunMainActivity);
        // Returns only once the overview's class row is shown, so callers can tap and read it at
        // once.
        waitFor(run, "高一(1)班");
        return run;
    }

    private Activity appeals(Activity run) throws Exception {
        tap(run, "申诉管理");
        Activity appeals = AppDriver.follow(run);
        assertTrue(appeals instanceof AppealManageActivity);
        // A status text on screen means the pending appeals have loaded.
        waitFor(appeals, "待审核");
        return appeals;
    }

    private Activity open(Activity list, String name) throws Exception {
        tap(list, name);
        Activity detail = AppDriver.follow(list);
        assertTrue(detail instanceof CheckRunDetailActivity);
        // The student's name on the detail screen means the run detail has loaded.
        waitFor(detail, name);
        return detail;
    }

    /** Opens the class or course row and picks the day that many days from today. */
    private Activity classDay(Activity run, String row, int days, String name) throws Exception {
        RecyclerView rows = run.findViewById(R.id.recyclerView);
        // Rows far down are not laid out, so find cannot see them yet. Each pass idles, looks for
        // the row and otherwise scrolls 100 px, until the row is bound.
        AppDriver.waitUntil(() -> {
            AppDriver.idle();
            if (find(rows, row) != null) {
                return true;
            }
            rows.scrollBy(0, 100);
            return false;
        });
        tap(run, row);
        Activity day = AppDriver.follow(run);
        assertTrue(day instanceof HealthyRunClassActivity);
        Calendar want = Calendar.getInstance();
        // A negative count moves the date back across month and year ends, so the picker target
        // stays a valid day.
        want.add(Calendar.DAY_OF_MONTH, days);
        AppDriver.click(day, R.id.tvDate);
        // A short idle lets the date sheet dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup picker = sheet.findViewById(R.id.datePicker);
        // Calendar months count from 0, but the picker's month wheel shows 1 to 12, hence the +1.
        int[] target = {want.get(Calendar.YEAR), want.get(Calendar.MONTH) + 1, want.get(Calendar.DAY_OF_MONTH)};
        // Each wheel is read as three children with the selected value in the middle. Tapping
        // child 0 steps down and child 2 steps up until the middle equals the target. If the
        // middle shows 15 and the target is 14, child 0 is tapped once.
        for (int k = 0; k < 3; k++) {
            ViewGroup wheel = (ViewGroup) picker.getChildAt(k);
            for (int at; (at = Integer.parseInt(((TextView) wheel.getChildAt(1)).getText().toString())) != target[k]; ) {
                wheel.getChildAt(at > target[k] ? 0 : 2).performClick();
            }
        }
        sheet.findViewById(R.id.tv_ok).performClick();
        String label = String.format("%d.%02d.%02d", target[0], target[1], target[2]);
        // The date label is year.month.day with month and day zero-padded, and changes only after
        // the sheet is confirmed.
        AppDriver.waitUntil(() -> label.contentEquals(((TextView) day.findViewById(R.id.tvDate)).getText()));
        waitFor(day, name);
        return day;
    }

    private static boolean inside(LatLng p, List<?> fence) throws Exception {
        // The box starts inverted (min 90, max -90 for latitude; min 180, max -180 for longitude),
        // so the first fence point sets all four bounds.
        double[] box = {90, -90, 180, -180};
        for (Object o : fence) {
            LatLng c = (LatLng) o;
            box[0] = Math.min(box[0], c.latitude);
            box[1] = Math.max(box[1], c.latitude);
            box[2] = Math.min(box[2], c.longitude);
            box[3] = Math.max(box[3], c.longitude);
        }
        // The comparisons are strict, so a point exactly on a box edge counts as outside.
        return p.latitude > box[0] && p.latitude < box[1] && p.longitude > box[2] && p.longitude < box[3];
    }

    /** The stand-in map keeps what was drawn in private fields and has no getters for them. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static int number(String shown, String label) {
        // Reads from just past the label up to the next '人'. For text such as 已完成：3人 this gives 3.
        int at = shown.indexOf(label) + label.length();
        return Integer.parseInt(shown.substring(at, shown.indexOf('人', at)));
    }

    private static String shown(Activity activity) {
        // Idling first lets pending UI updates land before the texts are collected.
        AppDriver.idle();
        return "|" + String.join("|", AppDriver.texts(activity)) + "|";
    }
}
