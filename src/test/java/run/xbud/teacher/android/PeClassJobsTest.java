/*
 * Robolectric tests that drive the teacher app's PE class tool screen by screen, as a user would,
 * checking courses, students, score entry, projects per gender, lesson plans and attachments.
 * Every test starts from courses(), which logs in, picks a school and opens the tool from the
 * Tools tab. students(), projects(), lessons() and lesson() build on it by clicking further and
 * taking the next activity from AppDriver.follow. Views are located through row(), which returns
 * the RecyclerView child showing a given text. Lists that fill asynchronously are awaited with
 * rows() or AppDriver.waitUntil before any assertion reads them.
 */
package run.xbud.teacher.android;

import static run.xbud.teacher.android.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import run.xbud.teacher.android.mvp.ui.MainActivity;
import run.xbud.teacher.android.mvp.ui.SetSchoolActivity;
import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.FileReaderActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.GradeDetailActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.MyCourseMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.ProjectInfoActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.SingleCourseStudentActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.SingleProjectActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.TeachPlanActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.TeachPlanDetailActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.VideoPlayActivity;
import run.xbud.teacher.android.utils.log.Log;

/**
 * A tall screen lets each RecyclerView lay out more of its rows at once. row() only sees rows that
 * exist as laid-out children, so counts waited for, such as six students, depend on this height.
 */
@Config(qualifiers = "h900dp")
public class PeClassJobsTest extends AppTest {

    @Test
    public void myCoursesShowTheSemesterAndEachCourse() throws Exception {
        // School row 0 is the one whose course list the assertions below expect to hold 篮球选修课 and
        // 田径训练课.
        Activity courses = courses(0);
        assertTrue(courses instanceof MyCourseMainActivity);
        rows(courses, R.id.recyclerView, 2);
        // matches() needs the whole text to fit: the semester label, then in parentheses a start
        // and end date, each a four-digit year and two-digit month and day separated by dots,
        // joined by a hyphen.
        assertTrue(((TextView) courses.findViewById(R.id.tvSemesterName)).getText().toString()
                .matches("本学年第二学期\\(\\d{4}\\.\\d\\d\\.\\d\\d-\\d{4}\\.\\d\\d\\.\\d\\d\\)"));
        // Row texts are compared as an ordered list, so all five texts must be exactly these and
        // must appear in this order.
        assertEquals(List.of("篮球选修课", "16课时", "选课人数：6", "项目数：7", "教学计划"), AppDriver.texts(row(courses, "篮球选修课")));
        assertEquals(List.of("田径训练课", "12课时", "选课人数：5", "项目数：7", "教学计划"), AppDriver.texts(row(courses, "田径训练课")));
    }

    @Test
    public void courseStudentsSearchPageRefreshAndOpenTheirPage() throws Exception {
        Activity courses = courses(1);
        // Only one course row is awaited for school 1; its tvCourseNum view, not the row itself,
        // opens the student list.
        rows(courses, R.id.recyclerView, 1).getChildAt(0).findViewById(R.id.tvCourseNum).performClick();
        Activity students = AppDriver.follow(courses);
        RecyclerView list = rows(students, R.id.recyclerView, 1);
        assertTrue(AppDriver.texts(students).contains("杨天佑"));
        // Each poll scrolls far past the end so that later rows get laid out. The loop ends once
        // 水晓萱's row is among the children, after which 柏宇辰's row is checked as well.
        AppDriver.waitUntil(() -> { list.scrollBy(0, 100_000); return row(students, "水晓萱") != null; });
        assertTrue(AppDriver.texts(row(students, "柏宇辰")).contains("男  2025021"));

        EditText search = students.findViewById(R.id.edtSearch);
        search.setText("2025006");
        // Setting the text alone does not search; the search runs when IME_ACTION_SEARCH is
        // delivered, and the wait expects the list to narrow to exactly one row, 吕诗涵's.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitUntil(() -> list.getChildCount() == 1 && row(students, "吕诗涵") != null);

        // A pull-to-refresh after the search is expected to bring the whole list back: 杨天佑
        // reappears, more than one row shows and the spinner has stopped.
        pullDown(students.findViewById(R.id.swipeRefreshLayout));
        AppDriver.waitUntil(() -> row(students, "杨天佑") != null);
        assertFalse(((SwipeRefreshLayout) students.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertTrue(list.getChildCount() > 1);

        row(students, "杨天佑").performClick();
        Activity page = AppDriver.follow(students);
        assertTrue(page instanceof WebViewActivity);
        // The student page opens as a web page whose URL must end with the uid, cid and gender
        // query parameters for this student.
        assertTrue(page.getIntent().getStringExtra("extra_web_url").endsWith("?uid=2001&cid=302&gender=1"));
    }

    @Test
    public void studentScoresEnteredAndSavedShowInTheStudentList() throws Exception {
        Activity students = students();
        assertTrue(AppDriver.texts(row(students, "褚佳琪")).contains("未测完"));
        // Score entry opens from the ivEdit icon inside the row, not from a tap on the row.
        row(students, "褚佳琪").findViewById(R.id.ivEdit).performClick();
        Activity grade = AppDriver.follow(students);
        assertTrue(grade instanceof GradeDetailActivity);
        rows(grade, R.id.recyclerView, 5);
        // enter() types into each project row's boxes; 800米跑 takes minutes and seconds in two
        // boxes.
        enter(row(grade, "50米跑"), "7.0");
        enter(row(grade, "立定跳远"), "250");
        enter(row(grade, "坐位体前屈"), "20");
        enter(row(grade, "800米跑"), "3", "20");
        enter(row(grade, "一分钟仰卧起坐"), "50");
        // rightText saves all five scores; success shows only through the 保存成功 toast.
        AppDriver.click(grade, R.id.rightText);
        AppDriver.waitUntil(() -> "保存成功".equals(toast()));

        AppDriver.click(grade, R.id.leftImage);
        assertTrue(grade.isFinishing());
        // After the score screen finishes, the student list is resumed by hand. The test then
        // expects the reloaded row to show the total 100.0分 and the grade 优秀.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(students);
        AppDriver.waitUntil(() -> AppDriver.texts(row(students, "褚佳琪")).contains("100.0分"));
        assertTrue(AppDriver.texts(row(students, "褚佳琪")).contains("优秀"));
    }

    @Test
    public void courseProjectsShowPerGender() throws Exception {
        Activity projects = projects();
        assertEquals(List.of("引体向上", "权重：", "20", "已测：", "2"), AppDriver.texts(row(projects, "引体向上")));
        assertEquals(List.of("50米跑", "权重：", "20", "已测：", "3"), AppDriver.texts(row(projects, "50米跑")));
        // Tab 0 lists only its own gender's projects, so 800米跑 is absent until tab 1 is selected.
        assertEquals(null, row(projects, "800米跑"));

        ((TabLayout) projects.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> row(projects, "800米跑") != null);
        assertEquals(List.of("800米跑", "权重：", "40", "已测：", "1"), AppDriver.texts(row(projects, "800米跑")));
        // 50米跑 exists on both pages with different tested counts. page(projects, 1) limits the
        // search to the second page's view, whereas row(projects, ...) could return the first
        // page's row.
        assertEquals(List.of("50米跑", "权重：", "20", "已测：", "1"), AppDriver.texts(row(page(projects, 1), "50米跑")));
    }

    @Test
    public void projectScoreTypedWhileSearchingLandsOnThatStudentAndShowsInTheTestedTab() throws Exception {
        Activity projects = projects();
        // Tapping a project row opens that project's entry screen, with an untested page 0 and a
        // tested page 1.
        row(projects, "引体向上").performClick();
        Activity project = AppDriver.follow(projects);
        assertTrue(project instanceof SingleProjectActivity);
        View untested = page(project, 0);
        AppDriver.waitUntil(() -> row(untested, "王俊杰") != null && row(untested, "卫明轩") != null);
        enter(row(untested, "王俊杰"), "9");

        ((EditText) untested.findViewById(R.id.etSearch)).setText("卫");
        // Typing in etSearch filters without any search action. Idling lets the filter run, after
        // which 王俊杰's row is no longer laid out.
        AppDriver.idle();
        assertEquals(null, row(untested, "王俊杰"));
        enter(row(untested, "卫明轩"), "12");
        // tvBottom submits the scores. The test then expects 卫明轩 to leave the untested page and
        // 王俊杰 to show there again.
        untested.findViewById(R.id.tvBottom).performClick();
        AppDriver.waitUntil(() -> row(untested, "王俊杰") != null);
        assertEquals(null, row(untested, "卫明轩"));
        // the score typed before the search is still shown, not only kept
        assertEquals("9", ((EditText) row(untested, "王俊杰").findViewById(R.id.etFirst)).getText().toString());

        ((TabLayout) project.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The tested page lists 卫明轩 with 良好 and 88.0分 after the 12 submitted above. 王俊杰's 9 stayed
        // on the untested page, so he is not listed here.
        View tested = page(project, 1);
        AppDriver.waitUntil(() -> row(tested, "卫明轩") != null);
        assertEquals(List.of("卫明轩", "男  2024011", "良好", "88.0分"), AppDriver.texts(row(tested, "卫明轩")));
        assertEquals(null, row(tested, "王俊杰"));
        ((EditText) tested.findViewById(R.id.etSearch)).setText("2024011");
        // Filtering the tested page by 2024011 keeps 卫明轩 and drops the other tested rows, such as
        // 赵一鸣.
        AppDriver.idle();
        assertEquals(null, row(tested, "赵一鸣"));
        assertNotNull(row(tested, "卫明轩"));
    }

    @Test
    public void courseLessonsAndOneLessonsPlanWithAttachments() throws Exception {
        Activity courses = courses(0);
        // lessons() taps the course row's tvTeachPlan link, and lesson() opens one lesson and
        // waits for its list to fill.
        Activity lessons = lessons(courses, "篮球选修课");
        assertEquals(List.of("课时1"), AppDriver.texts(row(lessons, "课时1")));
        Activity plan = lesson(lessons, "课时1");
        assertTrue(plan instanceof TeachPlanDetailActivity);
        List<String> shown = AppDriver.texts(plan);
        assertTrue(shown.contains("课时1"));
        assertTrue(shown.contains("第1课时：课堂常规与体能测试说明。热身10分钟，讲解各测试项目的动作要领。"));
        // An attachment row's second text holds size, upload date and time. The date is matched
        // only by pattern, so any day passes, while the size and time must match exactly.
        assertTrue(AppDriver.texts(row(plan, "体能测试说明.pdf")).get(1).matches("200KB \\d{4}\\.\\d\\d\\.\\d\\d 10:00上传"));
        assertTrue(AppDriver.texts(row(plan, "场地示意图.png")).get(1).matches("50KB \\d{4}\\.\\d\\d\\.\\d\\d 10:05上传"));
        // The other course's first lesson is checked too, so each course must show its own plan
        // text and attachments.
        List<String> other = AppDriver.texts(lesson(lessons(courses, "田径训练课"), "课时1"));
        assertTrue(other.contains("第1课时：跑道安全与慢跑热身，讲解途中跑的摆臂。") && other.contains("跑道分道图.png"));
    }

    @Test
    public void attachmentsShowPictureDocumentAndVideo() throws Exception {
        Activity lessons = lessons(courses(0), "篮球选修课");
        Activity plan = lesson(lessons, "课时1");
        row(plan, "场地示意图.png").performClick();
        AppDriver.idle();
        // A picture opens in a DialogFragment instead of a new activity. It is taken as the plan's
        // first fragment and dismissed so it does not cover the rows used next.
        Fragment shown = ((FragmentActivity) plan).getSupportFragmentManager().getFragments().get(0);
        assertTrue(((DialogFragment) shown).getDialog().isShowing());
        ((DialogFragment) shown).dismiss();

        row(plan, "体能测试说明.pdf").performClick();
        Activity reader = AppDriver.follow(plan);
        assertTrue(reader instanceof FileReaderActivity);
        ViewGroup box = reader.findViewById(R.id.loadingEmptyLayout);
        // The reader puts a TbsReaderView inside loadingEmptyLayout once the file is ready. The
        // file name is read as that view's first text, and the cached copy under the files cache
        // dir must be 8192 bytes.
        AppDriver.waitUntil(() -> find(box, TbsReaderView.class) != null);
        String name = AppDriver.texts(find(box, TbsReaderView.class)).get(0);
        assertTrue(name.endsWith(".pdf"));
        assertEquals(8192, new File(Log.getDiskCacheDir("files"), name).length());
        // a file the server no longer has: the reader tells the request failed instead of loading on
        String url = reader.getIntent().getStringExtra(FileReaderActivity.EXTRA_URL).replace("/stub/", "/gone/");
        // A copy of the reader's intent, with only EXTRA_URL changed, starts a fresh reader. It
        // must show 请求失败 and 404 on two lines.
        Activity failed = AppDriver.start(new Intent(reader.getIntent()).putExtra(FileReaderActivity.EXTRA_URL, url));
        AppDriver.waitFor(failed, "请求失败\n404");

        // 课时2 holds a video. The shadow VideoView reports the path it was given and that start()
        // was called.
        Activity video = lesson(lessons, "课时2");
        row(video, "起跑示范.mp4").performClick();
        video = AppDriver.follow(video);
        assertTrue(video instanceof VideoPlayActivity);
        VideoView player = video.findViewById(R.id.videoView);
        assertTrue(shadowOf(player).getVideoPath().endsWith("/stub/plan2.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void searchWithNoMatchAndSavingWithAnEmptyFieldAreRefused() throws Exception {
        Activity students = students();
        row(students, "褚佳琪").findViewById(R.id.ivEdit).performClick();
        Activity grade = AppDriver.follow(students);
        rows(grade, R.id.recyclerView, 5);
        // Only one of five scores is entered, so saving must be refused with a dialog about scores
        // not yet entered.
        enter(row(grade, "50米跑"), "7.0");
        AppDriver.click(grade, R.id.rightText);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(AppDriver.texts(refused.getWindow().getDecorView()).contains("存在未录入的成绩，无法保存成绩"));

        EditText search = students.findViewById(R.id.edtSearch);
        // A name matching nobody, searched through the editor action, leaves the list showing the
        // 暂无选课学生 placeholder.
        search.setText("不存在的人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitUntil(() -> AppDriver.texts(students).contains("暂无选课学生"));
    }

    /** Logs in as the teacher, picks the school at the given row, and opens the PE class tool from the Tools tab. */
    private Activity courses(int school) throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        type(login, R.id.edtName, "teacher");
        type(login, R.id.edtPwd, "123456");
        AppDriver.click(login, R.id.tvLogin);
        // Login starts both the school picker and the main screen. Waiting for the first started
        // activity, then draining AppDriver.next() until null, collects both whatever order they
        // come in.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = null, pick = null;
        for (Activity a = AppDriver.next(); a != null; a = AppDriver.next()) {
            if (a instanceof MainActivity) main = a;
            if (a instanceof SetSchoolActivity) pick = a;
        }
        // The school index picks a row of the picker, whose list must hold at least two rows.
        // rightText confirms, and the picker finishing marks the choice as applied.
        rows(pick, R.id.recyclerView, 2).getChildAt(school).performClick();
        AppDriver.click(pick, R.id.rightText);
        AppDriver.waitUntil(pick::isFinishing);
        AppDriver.click(main, R.id.tvBottomTool);
        Activity tools = main;
        // The Tools tab fills asynchronously, so the 体测班报 entry is awaited before it is tapped;
        // the activity it starts is the returned course list.
        AppDriver.waitUntil(() -> row(tools, "体测班报") != null);
        row(tools, "体测班报").performClick();
        return AppDriver.follow(main);
    }

    private Activity students() throws Exception {
        Activity courses = courses(0);
        // Waits for both course rows before tapping, then for six student rows, which callers of
        // this helper rely on.
        rows(courses, R.id.recyclerView, 2);
        row(courses, "篮球选修课").findViewById(R.id.tvCourseNum).performClick();
        Activity students = AppDriver.follow(courses);
        assertTrue(students instanceof SingleCourseStudentActivity);
        rows(students, R.id.recyclerView, 6);
        return students;
    }

    private Activity projects() throws Exception {
        Activity courses = courses(0);
        rows(courses, R.id.recyclerView, 2);
        row(courses, "篮球选修课").findViewById(R.id.tvProjectNum).performClick();
        Activity projects = AppDriver.follow(courses);
        assertTrue(projects instanceof ProjectInfoActivity);
        // 引体向上 shows on the first tab, so its row signals that the project list has loaded.
        AppDriver.waitUntil(() -> row(projects, "引体向上") != null);
        return projects;
    }

    private Activity lessons(Activity courses, String course) throws Exception {
        rows(courses, R.id.recyclerView, 2);
        row(courses, course).findViewById(R.id.tvTeachPlan).performClick();
        Activity lessons = AppDriver.follow(courses);
        assertTrue(lessons instanceof TeachPlanActivity);
        return lessons;
    }

    private Activity lesson(Activity lessons, String name) throws Exception {
        row(lessons, name).performClick();
        Activity plan = AppDriver.follow(lessons);
        RecyclerView rows = plan.findViewById(R.id.recyclerView);
        // The plan's list must hold more than one child before callers look for attachment rows in
        // it.
        AppDriver.waitUntil(() -> rows.getChildCount() > 1);
        return plan;
    }

    /** Types into the row's first box and, for minutes and seconds, its second box. */
    private static void enter(View row, String first, String... second) {
        ((EditText) row.findViewById(R.id.etFirst)).setText(first);
        // Only second[0] is used; further values are ignored, and with none the second box is left
        // untouched.
        if (second.length > 0) ((EditText) row.findViewById(R.id.etSecond)).setText(second[0]);
    }

    /** A finger pulling the list down from its top; the spinner's settle animation (not drawn here) is then ended. */
    private static void pullDown(View view) throws ReflectiveOperationException {
        // All events share one downTime t, and each event's time is t plus its y. The finger
        // starts at y=5, moves 20px every 20ms through twenty moves to y=405, then lifts at t+420.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 405; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, 405, 0));
        // The listener sits in a private field, so it is reached by reflection; getDeclaredField
        // throws NoSuchFieldException if SwipeRefreshLayout has no field by that name.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(view)).onAnimationEnd(null);
    }

    /**
     * Waits until at least atLeast children are laid out, so an atLeast of 0 returns at once. More
     * rows may arrive later.
     */
    private static RecyclerView rows(Activity a, int id, int atLeast) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        AppDriver.waitUntil(() -> list.getChildCount() >= atLeast);
        return list;
    }

    /** The view of the pager's page at the given position. */
    private static View page(Activity a, int position) {
        // Positions follow the FragmentManager's fragment list, which callers take to match tab
        // order. requireView throws IllegalStateException if that fragment has no view.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(position).requireView();
    }

    /**
     * Searches the whole window from its decor view, so when several pages or lists hold the text,
     * the first match in view-tree order wins.
     */
    private static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /** The shown list row (a direct child of a RecyclerView) that shows the text, or null. */
    private static View row(View root, String text) {
        // Hidden subtrees are skipped, so a row under a GONE or INVISIBLE ancestor is never
        // returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                // List.contains compares whole strings, so the text must equal one of the row's
                // texts exactly. The search stops at a list's direct children, so a list nested
                // inside a row never yields its own rows.
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, returning the first view of the type, root itself included; unlike row(),
        // it ignores visibility.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
