/*
 * Checks the parts of the home screen that login reaches: the campus header, the run-statistics
 * header, the pinned notice ticker, the notice list and the rank tabs. Each is checked against the
 * seeded backend and the accounts it accepts. Most tests log in through AppTest.login. The
 * campus-switch test steps through login by hand because a school picker opens as well. New
 * screens are taken with AppDriver.next, and waits poll until asynchronously loaded data is shown.
 * The rank pages are child fragments of the home fragment, and currentPage finds the resumed one
 * so its texts can be read. drawnText captures the text a custom view paints on a canvas, because
 * that view exposes no text to read.
 */
package run.xbud.teacher.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.home.NoticeDetailActivity;
import run.xbud.teacher.android.mvp.ui.home.RankActivity;
import run.xbud.teacher.android.mvp.ui.mine.ChangeSchoolActivity;

/**
 * The tall screen lets the home layout and the notice list lay out more of their content at once,
 * so texts and rows below the fold can be found.
 */
@Config(qualifiers = "h1000dp")
public class HomeJobsTest extends AppTest {

    @Test
    public void campusHeaderShowsSchoolLogoAndTeachersArrowOpensSwitch() throws Exception {
        Activity main = login("teacher3", "123456");
        TextView campus = main.findViewById(R.id.tvCampusName);
        assertEquals("第一实验中学东校区", campus.getText().toString());
        // Index 2 of the compound drawables is the right-hand one. This teacher gets the switch
        // arrow, while the admin test expects none.
        assertNotNull(campus.getCompoundDrawables()[2]);
        assertNotNull(((ImageView) main.findViewById(R.id.ivLogo)).getDrawable());
        campus.performClick();
        // AppDriver.next takes the activity the click asked to start.
        assertTrue(AppDriver.next() instanceof ChangeSchoolActivity);
    }

    @Test
    public void runStatisticsHeaderSwitchesRateTabs() throws Exception {
        Activity main = login("admin2", "123456");
        TextView registered = main.findViewById(R.id.registerNumber);
        // The counts load asynchronously, so the test waits until the registered count is filled
        // before reading all three.
        AppDriver.waitUntil(() -> registered.length() > 0);
        assertEquals("21", registered.getText().toString());
        assertEquals("21", ((TextView) main.findViewById(R.id.runnerNumber)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.indoorExerciseNumber)).getText().toString());
        View progress = main.findViewById(R.id.runnerProgress);
        // The progress view paints its percentage instead of holding it in a text view. The two
        // tabs swap the painted rate, and switching back restores the first.
        assertEquals("9.5%", drawnText(progress));
        AppDriver.click(main, R.id.tvIndoorExercise);
        assertEquals("4.8%", drawnText(progress));
        AppDriver.click(main, R.id.tvHealthyRun);
        assertEquals("9.5%", drawnText(progress));
    }

    @Test
    public void pinnedNoticeTickerOpensTheShownNotice() throws Exception {
        Activity main = login("admin", "123456");
        TextSwitcher ticker = main.findViewById(R.id.tvNotice);
        AppDriver.waitUntil(() -> main.findViewById(R.id.noticeLayout).getVisibility() == View.VISIBLE);
        assertEquals("体测班报成绩录入截止提醒", shown(ticker));
        ticker.performClick();
        assertEquals("请各位任课老师在本周五前完成体测成绩录入。", detail().getText().toString());
        // Idling three seconds lets the ticker move to the next pinned notice, and the next click
        // opens that notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("关于开展春季健康跑活动的通知", shown(ticker));
        ticker.performClick();
        assertEquals("本学期健康跑活动已开始，请各班主任督促学生按时完成跑步目标。", detail().getText().toString());
    }

    @Test
    public void noticeListOpensDetailWhoseButtonOpensItsLink() throws Exception {
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.noticeMore);
        Activity list = AppDriver.next();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list is ready once five rows are bound. The click then opens the third row, whose
        // detail has a link button.
        AppDriver.waitUntil(() -> rows.getChildCount() == 5);
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("全部公告", "体测班报成绩录入截止提醒", "AI运动功能上线说明", "寒假体育作业安排")));
        rows.getChildAt(2).performClick();
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof NoticeDetailActivity);
        TextView button = detail.findViewById(R.id.btnBottom);
        AppDriver.waitUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("AI运动功能上线说明", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("了解更多", button.getText().toString());
        button.performClick();
        // getNextStartedActivity takes the pending intent without starting WebViewActivity, so its
        // URL extra can be checked.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebViewActivity.EXTRA_WEB_URL);
        // The host and port come from the running backend, so only the scheme prefix and the page
        // path are fixed.
        assertTrue(url, url.startsWith("http") && url.endsWith("/stub/notice3.html"));
    }

    @Test
    public void switchCampusShowsTheNewSchoolAndItsData() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        type(login, R.id.edtName, "teacher");
        type(login, R.id.edtPwd, "123456");
        AppDriver.click(login, R.id.tvLogin);
        // This account has more than one school, so login starts both the school picker and the
        // main screen; they are taken in that order.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity pick = AppDriver.next();
        Activity main = AppDriver.next();
        RecyclerView schools = pick.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> schools.getChildCount() == 2);
        schools.getChildAt(0).performClick();
        // rightText confirms the chosen school, and the main screen then reloads its campus
        // header.
        AppDriver.click(pick, R.id.rightText);
        TextView campus = main.findViewById(R.id.tvCampusName);
        AppDriver.waitUntil(() -> campus.getText().toString().equals("第一实验中学"));
        // The school's home shows four rank tabs, including personal boys' and girls' ranks. After
        // switching to the east campus only two remain.
        assertEquals(Arrays.asList("男生榜", "女生榜", "院系榜", "可疑榜"), AppDriver.texts(main.findViewById(R.id.tabLayout)));

        campus.performClick();
        Activity change = AppDriver.next();
        RecyclerView rows = change.findViewById(R.id.rvRecyclerView);
        AppDriver.waitUntil(() -> rows.getChildCount() == 5);
        List<String> texts = AppDriver.texts(rows);
        assertTrue(texts.containsAll(Arrays.asList("当前校区", "其他学校", "第一实验中学")));
        rows.getChildAt(texts.indexOf("第一实验中学东校区")).performClick();
        AppDriver.waitUntil(change::isFinishing);
        assertEquals("第一实验中学东校区", campus.getText().toString());
        // The ticker reloads for the new campus, so the test waits for that campus's notice.
        AppDriver.waitUntil(() -> "东校区田径场维修通知".equals(shown(main.findViewById(R.id.tvNotice))));
        assertEquals(Arrays.asList("院系榜", "可疑榜"), AppDriver.texts(main.findViewById(R.id.tabLayout)));
    }

    @Test
    public void personalRanksSplitBoysAndGirls() throws Exception {
        Activity main = login("teacher3", "123456");
        assertEquals(Arrays.asList("男生榜", "女生榜", "院系榜", "可疑榜"), AppDriver.texts(main.findViewById(R.id.tabLayout)));
        // Tabs 0 and 1 are the boys' and girls' pages. Each must list its own students and none
        // from the other page.
        List<String> boys = rankPage(main, 0, "杨天佑");
        assertTrue(boys.containsAll(Arrays.asList("杨天佑", "秦子墨", "公里")));
        assertFalse(boys.contains("朱可欣"));
        List<String> girls = rankPage(main, 1, "朱可欣");
        assertTrue(girls.contains("许安然"));
        assertFalse(girls.contains("杨天佑"));
    }

    @Test
    public void withoutPersonalRankHomeShowsDepartmentsAndCheats() throws Exception {
        Activity main = login("admin", "123456");
        assertNull(((TextView) main.findViewById(R.id.tvCampusName)).getCompoundDrawables()[2]);
        assertEquals(Arrays.asList("院系榜", "可疑榜"), AppDriver.texts(main.findViewById(R.id.tabLayout)));
        List<String> departs = rankPage(main, 0, "高一年级");
        // The department page gives distance per person, so the plain distance unit must not
        // appear.
        assertTrue(departs.containsAll(Arrays.asList("高一", "高二年级", "公里/人")));
        assertFalse(departs.contains("公里"));
        List<String> cheats = rankPage(main, 1, "沈博文");
        // Cheat rows show a rank number with a dot, the student number and a count unit.
        assertTrue(cheats.containsAll(Arrays.asList("韩梦瑶", "2024013", "1.", "次")));
    }

    @Test
    public void cheatRankLoadsTheNextTwentyOnScroll() throws Exception {
        Activity main = login("admin2", "123456");
        rankPage(main, 1, "邓子昂");
        RecyclerView list = currentPage(main).findViewById(R.id.recyclerView);
        // The first load holds 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the end asks for the next page. Because rows are appended only after the
        // load, the wait keeps scrolling until rank 21, the first row of the second page, is
        // bound.
        list.scrollBy(0, 100_000);
        AppDriver.waitUntil(() -> {
            list.scrollBy(0, 100_000);
            return AppDriver.texts(list).contains("21.");
        });
        assertTrue(AppDriver.texts(list).contains("武佳宁"));
    }

    @Test
    public void campusRankScreenOpensFromHomesMore() throws Exception {
        Activity main = login("teacher3", "123456");
        AppDriver.click(main, R.id.rankMore);
        Activity rank = AppDriver.next();
        assertTrue(rank instanceof RankActivity);
        assertTrue(AppDriver.texts(rank).containsAll(Arrays.asList("校园榜单", "院系榜", "个人榜", "作弊黑榜")));
        TabLayout tabs = rank.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        FragmentManager fm = ((FragmentActivity) rank).getSupportFragmentManager();
        AppDriver.waitUntil(() -> current(fm) != null && AppDriver.texts(current(fm).getView()).contains("杨天佑"));
        assertTrue(AppDriver.texts(current(fm).getView()).contains("朱可欣"));
    }

    @Test
    public void emptyDepartmentRankSaysSo() throws Exception {
        Activity main = login("admin2", "123456");
        assertTrue(rankPage(main, 0, "暂无院系榜单").contains("暂无院系榜单"));
    }

    /** Taps the home rank tab at the index and waits until its page shows the text. */
    private static List<String> rankPage(Activity main, int tab, String text) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(tab).performClick();
        AppDriver.waitUntil(() -> currentPage(main) != null && AppDriver.texts(currentPage(main)).contains(text));
        return AppDriver.texts(currentPage(main));
    }

    private static View currentPage(Activity main) {
        // The home fragment is found by its tag, and the rank pages live in its child fragment
        // manager.
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("fragment_tag_home");
        Fragment page = current(home.getChildFragmentManager());
        return page == null ? null : page.getView();
    }

    private static Fragment current(FragmentManager fm) {
        // Returns the first resumed fragment, or null before any page is resumed; the waits treat
        // null as not ready.
        for (Fragment f : fm.getFragments()) {
            if (f.isResumed()) {
                return f;
            }
        }
        return null;
    }

    /** The ticker's title; Robolectric's ViewAnimator shadow keeps its own shown index, so the text is read from both children. */
    private static String shown(TextSwitcher ticker) {
        return ((TextView) ticker.getChildAt(0)).getText() + "" + ((TextView) ticker.getChildAt(1)).getText();
    }

    /** Starts the detail screen the tap opened and returns its content once loaded. */
    private static TextView detail() throws Exception {
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof NoticeDetailActivity);
        TextView content = detail.findViewById(R.id.tvContent);
        // The notice content loads after the screen starts, so the test waits until it is
        // non-empty.
        AppDriver.waitUntil(() -> content.length() > 0);
        return content;
    }

    /** The text a custom view draws. */
    private static String drawnText(View view) {
        StringBuilder out = new StringBuilder();
        // The Canvas subclass records every drawText call instead of painting, in drawing order.
        // The 100×100 bitmap only gives the canvas something to draw into.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text);
            }
        });
        return out.toString();
    }
}
