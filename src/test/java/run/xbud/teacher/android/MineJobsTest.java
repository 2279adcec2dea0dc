/*
 * Covers the Mine tab and the screens reached from it against the test backend: personal info,
 * settings, password change, teacher management, class rosters, student search, run history and
 * attendance. Changes are proved by reading them back, after a fresh login or by reopening a
 * screen. mine and classes build the start paths; open, clickRow, route and waitOpen tap something
 * and follow the screen it starts. row, button, list and texts find views inside lists, fragments
 * and dialogs. Screens fill from network replies, so checks poll with waitUntil, and back and
 * resume deliver results and onResume by hand.
 */
package run.xbud.teacher.android;

import static run.xbud.teacher.android.AppDriver.text;
import static run.xbud.teacher.android.AppDriver.toast;
import static run.xbud.teacher.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import run.xbud.teacher.android.mvp.model.mine.SearchStudentMImpl;
import run.xbud.teacher.android.mvp.ui.LoginActivity;
import run.xbud.teacher.android.mvp.ui.MainActivity;
import run.xbud.teacher.android.mvp.ui.ResetPwdActivity;
import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.mine.AboutUsActivity;
import run.xbud.teacher.android.mvp.ui.mine.MyStudentActivity;
import run.xbud.teacher.android.mvp.ui.mine.TeacherManageActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunMainActivity;
import run.xbud.teacher.android.utils.Utils;
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter;

public class MineJobsTest extends AppTest {
    @Test
    public void mineTabShowsTheSavedUserAndHidesTeachersForATeacher() throws Exception {
        // With invalid image data refused, a bad download decodes to null, so an avatar that is
        // not null means a real image arrived.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity main = mine("teacher3");
        ImageView avatar = main.findViewById(R.id.ivIcon);
        // Picasso hands finished images on in batches, 200 ms (of the looper clock) apart
        AppDriver.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return avatar.getDrawable() != null;
        });
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("陈老师"));
        assertTrue(texts.contains("第一实验中学东校区"));
        // The teacher-management entry is hidden for a plain teacher; the admin test checks that
        // it is visible.
        assertEquals(View.GONE, main.findViewById(R.id.teacherManageLayout).getVisibility());
    }

    @Test
    public void personalInfoChangesNameSexAndPhoneAndTheServerKeepsThem() throws Exception {
        Activity main = mine("teacher3");
        Activity info = open(main, R.id.headInfoLayout);
        // The info screen has a teacher layout and an admin layout, and a teacher sees only the
        // first.
        assertEquals(View.VISIBLE, info.findViewById(R.id.teacherLayout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.adminLayout).getVisibility());
        Activity name = open(info, R.id.nameLayout);
        type(name, R.id.edtName, "陈明");
        AppDriver.click(name, R.id.rightText);
        // The edit screen finishes once the server accepts the name; info is resumed by hand so it
        // reloads and shows it.
        AppDriver.waitUntil(name::isFinishing);
        resume(info);
        assertEquals("陈明", text(info, R.id.tvName));

        AppDriver.click(info, R.id.sexLayout);
        // The sex is chosen in a dialog and shows only after the request is answered, hence the
        // poll.
        clickDialog("女");
        AppDriver.waitUntil(() -> "女".equals(text(info, R.id.tvSex)));

        Activity phone = open(info, R.id.phoneNumLayout);
        type(phone, R.id.edtPhoneNum, "13900000007");
        AppDriver.click(phone, R.id.tvGetVerCode);
        TextView getCode = phone.findViewById(R.id.tvGetVerCode);
        // Requesting a code starts a 180-second countdown that disables the button; advancing the
        // looper by 180 s runs it out, and the label and enabled state come back.
        assertEquals("180S", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // The code is the one the backend stub recorded for this number, read over HTTP by sms.
        type(phone, R.id.edtVerCode, sms("13900000007"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        AppDriver.click(phone, R.id.tvSubmit);
        AppDriver.waitUntil(phone::isFinishing);
        resume(info);
        assertEquals("13900000007", text(info, R.id.tvPhoneNum));

        // Logging out and in again reloads the user from the server, so the values shown
        // afterwards prove that the server stored them.
        Activity again = signIn(logout(main), "teacher3", "123456");
        AppDriver.click(again, R.id.tvBottomMine);
        assertTrue(AppDriver.texts(again).contains("陈明"));
        Activity held = open(again, R.id.headInfoLayout);
        assertEquals("女", text(held, R.id.tvSex));
        assertEquals("13900000007", text(held, R.id.tvPhoneNum));
    }

    @Test
    public void settingsDialSupportShowAboutUsAndLogOut() throws Exception {
        Activity main = mine("teacher3");
        Activity settings = open(main, R.id.settingLayout);
        AppDriver.click(settings, R.id.tvContractUs);
        clickDialog("呼叫");
        // Confirming the call dialog queues a dial intent, which is read from the queue rather
        // than launched.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-0000-0000", dial.getDataString());

        Activity about = open(settings, R.id.tvAboutUs);
        assertTrue(about instanceof AboutUsActivity);
        // The version label is the app name, a "V" and about_version joined together.
        assertEquals(about.getString(R.string.app_name) + "V" + about.getString(R.string.about_version), text(about, R.id.tvVersion));

        assertTrue(logout(main) instanceof LoginActivity);
        // Logging out returns to the login screen and empties the saved token.
        assertEquals("", Utils.getUserInfo().getToken());
    }

    @Test
    public void changePasswordChecksTheOldOneThenSetsTheNewOne() throws Exception {
        // The server checks the old password before the reset screen opens, so waitOpen waits for
        // that start.
        Activity check = open(open(mine("teacher3"), R.id.settingLayout), R.id.tvChangePwd);
        type(check, R.id.edtPwd, "123456");
        AppDriver.click(check, R.id.tvOk);
        Activity reset = waitOpen(check);
        assertTrue(reset instanceof ResetPwdActivity);
        type(reset, R.id.edtPwd, "abc123");
        type(reset, R.id.edtPwdSecond, "abc123");
        AppDriver.click(reset, R.id.tvOk);
        Activity login = waitOpen(reset);
        assertTrue(login instanceof LoginActivity);
        // Setting the new password ends at login, and signing in with it proves the change.
        assertTrue(signIn(login, "teacher3", "abc123") instanceof MainActivity);
    }

    @Test
    public void teacherListOpensATeachersClassesOrTheToolScreenOfTheListType() throws Exception {
        Activity main = mine("admin");
        assertEquals(View.VISIBLE, main.findViewById(R.id.teacherManageLayout).getVisibility());
        Activity info = open(main, R.id.headInfoLayout);
        assertEquals(View.VISIBLE, info.findViewById(R.id.adminLayout).getVisibility());
        assertEquals("admin", text(info, R.id.tvAccountNum));
        Activity teachers = open(main, R.id.teacherManageLayout);
        // The header counts the teachers, and tapping a row opens that teacher's classes with the
        // name as title.
        waitFor(teachers, "一共2个教师");
        assertTrue(AppDriver.texts(teachers).contains("张老师"));
        Activity classes = clickRow(teachers, R.id.rvTeacherList, "李老师");
        assertTrue(classes instanceof MyStudentActivity);
        assertEquals("李老师", text(classes, R.id.tv_toolbar_title));

        AppDriver.click(main, R.id.tvBottomTool);
        // The running tool also opens a teacher list first, but there a row starts that tool's
        // screen instead of the classes.
        Activity runTeachers = clickRow(main, R.id.mRecyclerView, "健康跑步");
        assertTrue(runTeachers instanceof TeacherManageActivity);
        waitFor(runTeachers, "张老师");
        // The row is clicked without following, so the started intent can be inspected from the
        // queue.
        row((RecyclerView) runTeachers.findViewById(R.id.rvTeacherList), "张老师").performClick();
        Intent run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HealthyRunMainActivity.class.getName(), run.getComponent().getClassName());
        // 0 is the default, so a missing extra_mid fails the check.
        assertEquals(3, run.getIntExtra("extra_mid", 0));
    }

    @Test
    public void teachersClassesForAnotherSemesterPickedInTheDrawer() throws Exception {
        Activity classes = classes();
        List<String> texts = AppDriver.texts(classes);
        assertTrue(texts.contains("高一(1)班"));
        assertTrue(texts.contains("田径训练课"));
        // In the other semester, picked in the drawer, the teacher has different classes and
        // courses, and the earlier class is gone.
        pickSemester(classes, "本学年第一学期");
        texts = AppDriver.texts(classes);
        assertTrue(texts.contains("初三(1)班"));
        assertTrue(texts.contains("12名学生"));
        assertTrue(texts.contains("体能训练课"));
        assertFalse(texts.contains("高一(1)班"));
    }

    @Test
    public void classRosterPagesByTenOpensAStudentAndRemovesOneInEditMode() throws Exception {
        Activity classes = classes();
        pickSemester(classes, "本学年第一学期");
        Activity roster = clickRow(classes, R.id.recyclerView, "初三(1)班");
        RecyclerView list = roster.findViewById(R.id.recyclerView);
        // The roster loads 10 rows first; scrolling far past the end loads the next page, up to
        // all 12.
        AppDriver.waitUntil(() -> count(list) == 10);
        assertTrue(AppDriver.texts(roster).contains("14/2次"));
        list.scrollBy(0, 10000);
        AppDriver.waitUntil(() -> count(list) == 12);

        // Scrolling back to the top lays the first rows out again, because row searches only
        // attached children.
        list.scrollToPosition(0);
        Activity web = clickRow(roster, R.id.recyclerView, "赵一鸣");
        assertTrue(web instanceof WebViewActivity);
        // The student page is opened with the student, semester and class in its query.
        assertTrue(web.getIntent().getStringExtra("extra_web_url").endsWith("?uid=1001&sid=10&cid=91"));

        ((Toolbar) roster.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // action_add switches the roster into edit mode, which shows the search bar and a remove
        // button on each row.
        AppDriver.idle();
        assertEquals(View.VISIBLE, roster.findViewById(R.id.searchLayout).getVisibility());
        // Removing asks for confirmation, and once confirmed the roster drops to 11.
        button(list, "赵一鸣", R.id.btnAdded).performClick();
        clickDialog("确定");
        AppDriver.waitUntil(() -> count(list) == 11);
        // The class list updates its count only from the roster's result, which back delivers.
        back(classes, roster);
        waitFor(classes, "11名学生");
    }

    @Test
    public void searchAddsAndRemovesStudentsAndAnswersNoResultAndRefusal() throws Exception {
        Activity classes = classes();
        Activity roster = clickRow(classes, R.id.recyclerView, "高一(1)班");
        waitFor(roster, "赵一鸣");
        ((Toolbar) roster.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // The search bar appears only in edit mode, and tapping it opens the search screen.
        Activity search = open(roster, R.id.searchLayout);
        RecyclerView found = search.findViewById(R.id.recyclerView);

        // An unknown name gives a toast and no rows.
        search(search, "王小明");
        AppDriver.waitUntil(() -> "未找到相关学生，请核对学生信息进行搜索".equals(toast()));
        search(search, "沈博文");
        // Adding turns the row's add button into the added button, and button waits for that.
        button(found, "沈博文", R.id.btnAdd).performClick();
        button(found, "沈博文", R.id.btnAdded);
        search(search, "赵一鸣");
        // Removing a class member, once confirmed, turns its button back into add.
        button(found, "赵一鸣", R.id.btnAdded).performClick();
        clickDialog("确定");
        button(found, "赵一鸣", R.id.btnAdd);

        search(search, "韩梦瑶");
        // The add button is read while it still shows add, so the tap below acts on a view that is
        // out of date.
        View refused = button(found, "韩梦瑶", R.id.btnAdd);
        // meanwhile another teacher puts her into 高二(1)班
        new SearchStudentMImpl().addOrDeleteStudent(103, 11, 1014, 0).blockingFirst();
        refused.performClick();
        // The server refuses, and the dialog names the class the student is already in.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该学生已在高二(1)班，请先从原班级移除"));

        // The result reloads the roster: the removed student is gone, and the added one sits
        // further down, so the list is scrolled before the row is looked for.
        back(roster, search);
        RecyclerView list = roster.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> row(list, "钱晓雨") != null && row(list, "赵一鸣") == null);
        list.scrollToPosition(4);
        waitRow(list, "沈博文");
    }

    @Test
    public void runHistoryPagesByTwentyAndPullToRefreshReloads() throws Exception {
        Activity classes = classes();
        pickSemester(classes, "本学年第一学期");
        Activity web = clickRow(clickRow(classes, R.id.recyclerView, "初三(1)班"), R.id.recyclerView, "赵一鸣");
        Activity history = route(web, "xbud://runHistory?uid=1001&sid=10");
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The history loads 20 rows a page; scrolling far loads the 21st, matching the 21 days in
        // the header.
        AppDriver.waitUntil(() -> count(list) == 20);
        assertEquals("累计跑步21天，合计次数14次", text(history, R.id.tvCount));
        list.scrollBy(0, 100000);
        AppDriver.waitUntil(() -> count(list) == 21);

        SwipeRefreshLayout swipe = history.findViewById(R.id.swipeRefreshLayout);
        // The same reflection reaches the refresh listener, which has no getter.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppDriver.waitUntil(() -> !swipe.isRefreshing());
        // The refresh reloads from the first page, so the count falls back to 20 and the second
        // page is dropped.
        assertEquals(20, count(list));
    }

    @Test
    public void attendanceTabsAndListsAgreeAfterAnAbnormalRecordIsMarkedValid() throws Exception {
        Activity classes = classes();
        Activity web = clickRow(clickRow(classes, R.id.recyclerView, "高一(1)班"), R.id.recyclerView, "孙浩然");
        Activity records = route(web, "xbud://attendanceList?uid=1003&sid=11");
        // The tab titles carry the record counts for all, valid and invalid records.
        waitTabs(records, "全部(4)", "有效(2)", "无效(2)");
        assertTrue(text(records, R.id.tvAttendanceTip).startsWith("本学年第二学期(考勤时间:"));
        ViewPager pager = records.findViewById(R.id.viewPager);
        // rows[tab] is the expected count of each tab's list: tab 2, the invalid tab, must reach 2
        // rows.
        int[] rows = {4, 2, 2};
        // Each tab's list lives in its own fragment, looked up through extra_status; every tab is
        // visited so that its fragment exists and has loaded.
        for (int tab = 2; tab >= 0; tab--) {
            int shown = tab;
            pager.setCurrentItem(tab);
            AppDriver.waitUntil(() -> count(list(records, shown)) == rows[shown]);
        }
        AppDriver.waitUntil(() -> "异常".equals(state(list(records, 0), "07:00~08:34")));

        // From the invalid tab, the abnormal record is marked valid with its row button and then
        // confirmed.
        pager.setCurrentItem(2);
        button(list(records, 2), "07:00~08:34", R.id.btnStateUpdate).performClick();
        clickDialog("确定");
        // One record moves from invalid to valid, and all three lists agree: it is gone from
        // invalid and shown as normal in valid and in all.
        waitTabs(records, "全部(4)", "有效(3)", "无效(1)");
        AppDriver.waitUntil(() -> count(list(records, 2)) == 1 && state(list(records, 2), "07:00~08:34") == null
                && count(list(records, 1)) == 3 && "正常".equals(state(list(records, 1), "07:00~08:34"))
                && count(list(records, 0)) == 4 && "正常".equals(state(list(records, 0), "07:00~08:34")));

        records.finish();
        // Reopening the page shows the same counts, so the change was stored on the server.
        waitTabs(route(web, "xbud://attendanceList?uid=1003&sid=11"), "全部(4)", "有效(3)", "无效(1)");
    }

    @Test
    public void emptyNameBadPhoneAndWrongOldPasswordAreRefused() throws Exception {
        Activity main = mine("teacher3");
        Activity info = open(main, R.id.headInfoLayout);
        Activity name = open(info, R.id.nameLayout);
        // A name of only spaces is refused with a toast, and the screen stays open.
        type(name, R.id.edtName, "  ");
        AppDriver.click(name, R.id.rightText);
        assertEquals("姓名不能为空", toast());
        assertFalse(name.isFinishing());

        Activity phone = open(info, R.id.phoneNumLayout);
        // A seven-digit number is refused before any code is sent, and the button stays enabled
        // with no countdown.
        type(phone, R.id.edtPhoneNum, "1390000");
        AppDriver.click(phone, R.id.tvGetVerCode);
        assertEquals("输入有效的手机号", toast());
        assertTrue(phone.findViewById(R.id.tvGetVerCode).isEnabled());

        Activity check = open(open(main, R.id.settingLayout), R.id.tvChangePwd);
        type(check, R.id.edtPwd, "654321");
        AppDriver.click(check, R.id.tvOk);
        // The wrong old password is reported only after the server replies, and no screen is
        // started.
        AppDriver.waitUntil(() -> "原密码错误".equals(toast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private Activity mine(String account) throws Exception {
        Activity main = login(account, "123456");
        // the finished launcher is never paused here, so its 3 s fallback jump is still pending: let it fire and drop it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Each call removes one queued start, so the empty loop drains them all; later follow
        // calls then see only new starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        AppDriver.click(main, R.id.tvBottomMine);
        return main;
    }

    /** Admin → Mine → teacher list → 李老师: the screen of her classes, loaded. */
    private Activity classes() throws Exception {
        // Admin, then Mine, then teacher list, then a teacher: that teacher's class screen,
        // loaded.
        Activity teachers = open(mine("admin"), R.id.teacherManageLayout);
        waitFor(teachers, "李老师");
        Activity classes = clickRow(teachers, R.id.rvTeacherList, "李老师");
        // The header with the school and semester shows that the classes loaded.
        waitFor(classes, "第一实验中学 本学年第二学期");
        return classes;
    }

    private static void pickSemester(Activity classes, String semester) throws Exception {
        ((Toolbar) classes.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_change, 0);
        // action_change opens the semester drawer; the header names the new semester once its
        // lists load.
        AppDriver.idle();
        RecyclerView semesters = classes.findViewById(R.id.rvSemester);
        waitRow(semesters, semester).performClick();
        waitFor(classes, "第一实验中学 " + semester);
    }

    private Activity signIn(Activity login, String account, String password) throws Exception {
        // Returns whatever screen the login starts, which is the main screen on success.
        type(login, R.id.edtName, account);
        type(login, R.id.edtPwd, password);
        AppDriver.click(login, R.id.tvLogin);
        return waitOpen(login);
    }

    private static Activity logout(Activity main) throws Exception {
        Activity settings = open(main, R.id.settingLayout);
        // Logging out needs a confirmation, and the login screen starts after the server replies.
        AppDriver.click(settings, R.id.tvLogout);
        clickDialog("确定");
        return waitOpen(settings);
    }

    private static Activity open(Activity activity, int id) throws Exception {
        // For screens that open straight after the click, with no reply to wait for.
        AppDriver.click(activity, id);
        return AppDriver.follow(activity);
    }

    private static Activity waitOpen(Activity activity) throws Exception {
        // For screens started only after a server reply, the test waits for a queued start before
        // following.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow(activity);
    }

    /** Waits for the list to show a row with the text, taps it and follows what it opens. */
    private static Activity clickRow(Activity activity, int listId, String text) throws Exception {
        // Idling lets the click handlers run before following.
        waitRow(activity.findViewById(listId), text).performClick();
        AppDriver.idle();
        return AppDriver.follow(activity);
    }

    private static View waitRow(RecyclerView list, String text) throws Exception {
        // Rows bind only after the reply arrives, so row is polled until it finds one.
        AppDriver.waitUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    /** Waits for the row with the text to show the view with the id, and returns that view. */
    private static View button(RecyclerView list, String text, int id) throws Exception {
        // The row's buttons swap as their state changes, so the test waits for the wanted one to
        // exist in that row.
        AppDriver.waitUntil(() -> row(list, text) != null && row(list, text).findViewById(id) != null);
        return row(list, text).findViewById(id);
    }

    private static int count(RecyclerView list) {
        // The inner adapter leaves out the header and the footer, so only data rows are counted:
        // 10 students and a footer count as 10.
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static View row(RecyclerView list, String text) {
        // Searches only the attached children, so a row scrolled out of view gives null; the first
        // row holding the exact text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Follows a link of the student's H5 page as the page's own navigation would. */
    private static Activity route(Activity web, String url) throws Exception {
        // The page's link handling sits in its WebViewClient, which starts the linked screen.
        WebView view = web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        return AppDriver.follow(web);
    }

    private static void search(Activity search, String keyword) {
        type(search, R.id.edtSearch, keyword);
        ((EditText) search.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
    }

    private static RecyclerView list(Activity records, int status) {
        for (Fragment f : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            // -1 as the default keeps fragments without extra_status from matching; null is
            // returned until the fragment for the tab exists.
            if (f.getArguments() != null && f.getArguments().getInt("extra_status", -1) == status) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** The shown state of the record signed in at the given time, or null if the list shows no such record. */
    private static String state(RecyclerView list, String signTime) {
        View row = row(list, signTime);
        // Rows are matched by their sign time, and tvState holds the state shown for it.
        return row == null ? null : ((TextView) row.findViewById(R.id.tvState)).getText().toString();
    }

    private static void waitTabs(Activity records, String... titles) throws Exception {
        TabLayout tabs = records.findViewById(R.id.tabLayout);
        // Compares the first three tab titles exactly and polls until all of them match.
        AppDriver.waitUntil(() -> titles[0].equals(tabs.getTabAt(0).getText().toString())
                && titles[1].equals(tabs.getTabAt(1).getText().toString()) && titles[2].equals(tabs.getTabAt(2).getText().toString()));
    }

    /** Finishes the child and hands its result back to the screen below it. */
    private static void back(Activity parent, Activity child) {
        child.finish();
        // receiveResult hands the child's intent, result code and data to the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    private static void resume(Activity activity) {
        // Called by hand to run the screen's onResume, where it reloads what it shows.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        AppDriver.idle();
    }

    private static void clickDialog(String text) {
        // Acts on the most recent dialog, so the dialog must already be showing.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        AppDriver.idle();
    }

    private static boolean click(View view, String text) {
        // Depth-first search that clicks the first TextView whose text matches exactly and stops
        // there; it returns false when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        // Collects every TextView's text in depth-first order, so a value follows the caption laid
        // out before it.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Reads the code the server sent to the phone, as a person reads the SMS. */
    private String sms(String phone) throws Exception {
        // The array lets the lambda store the code it reads.
        String[] code = new String[1];
        AppDriver.waitUntil(() -> {
            try {
                // backend.port comes from AppTest; the stub endpoint is polled until it answers
                // 200, and any exception counts as not yet ready.
                HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + backend.port + "/stub/smscode?phone=" + phone).openConnection();
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        code[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
                return code[0] != null;
            } catch (Exception e) {
                return false;
            }
        });
        return code[0];
    }
}
