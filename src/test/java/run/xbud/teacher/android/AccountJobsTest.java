/*
 * Robolectric end-to-end tests of account flows, run against the stub backend on backend.port and
 * driven through AppDriver. They cover login checks, the debug host switch, password reset by SMS
 * code, forced change of an initial password, school selection, bottom tabs and back-to-exit, app
 * updates, an expired session and the web page bridge. Each test clicks and types as a user would,
 * waits for asynchronous results, and asserts toasts, started activities and view state.
 */
package run.xbud.teacher.android;

import static run.xbud.teacher.android.AppDriver.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.xbud.teacher.android.mvp.ui.LoginActivity;
import run.xbud.teacher.android.mvp.ui.MainActivity;
import run.xbud.teacher.android.mvp.ui.SetSchoolActivity;
import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.mine.TeacherManageActivity;
import run.xbud.teacher.android.network.download.DownloadProgressDialog;
import run.xbud.teacher.android.network.download.DownloadService;
import run.xbud.teacher.android.utils.DebugUtils;
import run.xbud.teacher.android.utils.Utils;

public class AccountJobsTest extends AppTest {
    /**
     * Application under test; its shadow records started activities and services and grants
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginTellsOfEmptyFieldsAndWrongPassword() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        AppDriver.click(login, R.id.tvLogin);
        assertEquals("账号不能为空", toast());
        type(login, R.id.edtName, "admin");
        AppDriver.click(login, R.id.tvLogin);
        assertEquals("密码不能为空", toast());
        type(login, R.id.edtPwd, "654321");
        AppDriver.click(login, R.id.tvLogin);
        AppDriver.waitUntil(() -> "账号或密码错误".equals(toast()));
        // A rejected login must start no screen and store no user info.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertEquals(null, Utils.getUserInfo());
    }

    @Test
    public void debugHostSwitchPointsTheAppAtTheTypedServer() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        View close = login.findViewById(R.id.change_host_close);
        assertTrue(close.isEnabled());
        close.performClick();
        assertEquals("成功关闭！", toast());
        assertFalse(close.isEnabled() || DebugUtils.isChangeHostOpen());
        AppDriver.click(login, R.id.change_host_open);
        assertEquals("请输入完整的host！！", toast());
        type(login, R.id.edt_host, "127.0.0.1");
        type(login, R.id.edt_port, String.valueOf(backend.port));
        AppDriver.click(login, R.id.change_host_open);
        assertEquals("设置成功！", toast());
        assertTrue(close.isEnabled());
        assertTrue(submit(login, "admin", "123456") instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordIsReplacedThroughAnSmsCode() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        AppDriver.click(login, R.id.tvForgetPwd);
        Activity forget = AppDriver.follow(login);
        type(forget, R.id.edtPhoneNum, "13800000004");
        AppDriver.click(forget, R.id.tvGeVerCode);
        TextView countdown = forget.findViewById(R.id.tvGeVerCode);
        // While counting down, the code button shows text ending in S, in the major text color.
        assertTrue(countdown.getText().toString().endsWith("S"));
        assertEquals(ContextCompat.getColor(app, R.color.text_color_major), countdown.getCurrentTextColor());
        String[] code = new String[1];
        // http returns null for any non-200 answer, so this polls the stub until it has a code for
        // that phone. The code is kept in the one-element array that the lambda can write to.
        AppDriver.waitUntil(() -> (code[0] = http("/stub/smscode?phone=13800000004", null)) != null);
        type(forget, R.id.edtVerCode, code[0]);
        AppDriver.click(forget, R.id.tvSubmit);
        AppDriver.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity reset = AppDriver.follow(forget);
        Activity again = setPassword(reset, "abc12345");
        assertEquals("设置成功", toast());
        // After the reset a new login screen is shown, and both the forget screen and the old
        // login screen are finishing.
        assertTrue(again instanceof LoginActivity && forget.isFinishing() && login.isFinishing());
        type(again, R.id.edtName, "teacher3");
        type(again, R.id.edtPwd, "123456");
        AppDriver.click(again, R.id.tvLogin);
        // The old password is now refused and the new one is accepted.
        AppDriver.waitUntil(() -> "账号或密码错误".equals(toast()));
        assertTrue(submit(again, "teacher3", "abc12345") instanceof MainActivity);
    }

    @Test
    public void initialPasswordMustBeChangedAndTheNewOneLogsIn() throws Exception {
        Activity main = login("teacher2", "123456");
        // Logging in with the initial password brings up a dialog asking for a password change.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确保账户安全,请修改原始密码", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        // In this dialog, tv_neg is the button that leads to the password screen.
        ask.findViewById(R.id.tv_neg).performClick();
        // the phone turns on the password screen: it keeps the account it is setting
        Activity login = setPassword(AppDriver.turn(AppDriver.follow(main)), "newpass1");
        assertTrue(login instanceof LoginActivity && main.isFinishing());
        assertEquals("teacher2", ((EditText) login.findViewById(R.id.edtName)).getText().toString());
        assertTrue(submit(login, "teacher2", "newpass1") instanceof MainActivity);
        // No second dialog with a tv_neg button was shown, so the new password does not bring the
        // prompt back.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != ask && d.findViewById(R.id.tv_neg) != null));
    }

    @Test
    public void teacherWithoutSchoolPicksOneAndHomeShowsIt() throws Exception {
        Activity login = AppDriver.follow(AppDriver.launch());
        type(login, R.id.edtName, "teacher");
        type(login, R.id.edtPwd, "123456");
        AppDriver.click(login, R.id.tvLogin);
        AppDriver.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Logging in without a school starts the school picker and MainActivity, in that order.
        assertEquals(Arrays.asList(SetSchoolActivity.class, MainActivity.class), classes(started()));
        // Launching the app again starts the same two screens.
        AppDriver.launch();
        List<Activity> screens = started();
        assertEquals(Arrays.asList(SetSchoolActivity.class, MainActivity.class), classes(screens));
        Activity pick = screens.get(0), main = screens.get(1);
        // Back is consumed on the picker and does not finish it.
        assertTrue(back(pick) && !pick.isFinishing());
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        // Two schools are listed; picking the second and tapping rightText confirms the choice.
        AppDriver.waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        AppDriver.click(pick, R.id.rightText);
        AppDriver.waitUntil(pick::isFinishing);
        TextView campus = main.findViewById(R.id.tvCampusName);
        // The home screen then shows the picked campus by name.
        AppDriver.waitUntil(() -> "第一实验中学东校区".equals(campus.getText().toString()));
    }

    @Test
    public void bottomTabsSwitchAndBackExits() throws Exception {
        Activity first = AppDriver.follow(AppDriver.launch());
        // Back on the login screen finishes it.
        back(first);
        assertTrue(first.isFinishing());
        Activity main = login("teacher3", "123456");
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        String[] tags = {"fragment_tag_home", "fragment_tag_tool", "fragment_tag_mine"};
        int[] tabs = {R.id.tvBottomHome, R.id.tvBottomTool, R.id.tvBottomMine};
        // Tabs are clicked in the order tool, mine, home. After each click, only the clicked tab
        // is selected and only its fragment is visible.
        for (int i : new int[] {1, 2, 0}) {
            AppDriver.click(main, tabs[i]);
            for (int j = 0; j < 3; j++) {
                Fragment shown = fm.findFragmentByTag(tags[j]);
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
                assertEquals(i == j, shown != null && shown.isVisible());
            }
        }
        // The first back only shows a toast; the second one finishes MainActivity.
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // Without install permission, the app must send the user to the unknown-sources settings
        // before it can install.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Activity main = login("admin", "123456");
        Dialog offer = grantPermissions(main);
        assertEquals("发现新版本 1.1.0", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        offer.findViewById(R.id.tv_pos).performClick();
        download();
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the next call below sees the one started
        // after the settings screen returns OK.
        AppDriver.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started[0].getAction());
        shadowOf(main).receiveResult(started[0], Activity.RESULT_OK, null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the service saved for version 1.1.0 must equal the stub's APK byte for byte.
        assertArrayEquals(bytes("/stub/app.apk", null), Files.readAllBytes(DownloadService.getApkFile("1.1.0").toPath()));
    }

    @Test
    public void tooOldVersionMustUpdateWithTheProgressDialog() throws Exception {
        // Lowering the installed version name to 1.0.0 makes the offer the too-old variant, whose
        // button shows the download size.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity main = login("admin", "123456");
        Dialog offer = grantPermissions(main);
        assertEquals("您的版本太旧了", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("升级(12.5M)", ((TextView) offer.findViewById(R.id.tv_pos)).getText().toString());
        offer.findViewById(R.id.tv_pos).performClick();
        AppDriver.idle();
        // After the tap, the test finds a DownloadProgressDialog fragment among the activity's
        // fragments.
        DownloadProgressDialog progress = (DownloadProgressDialog) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DownloadProgressDialog).findFirst().get();
        download();
        TextView percent = progress.requireView().findViewById(R.id.progress_tv);
        // With install permission already granted, the app goes straight to the install intent
        // once the progress text reads 100 percent.
        AppDriver.waitUntil(() -> "已下载100%".equals(percent.getText().toString()));
        Intent[] install = new Intent[1];
        AppDriver.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void unknownTokenSendsBackToLoginWithTheAccountKept() throws Exception {
        Activity main = login("teacher3", "123456");
        // Swapping in a freshly started stub leaves the app holding a token the backend does not
        // know. The next request, made from the tool tab, is answered with the expired-login
        // toast.
        backend.stop();
        backend = StubBackend.start();
        AppDriver.click(main, R.id.tvBottomTool);
        AppDriver.waitUntil(() -> "您的登陆已失效，请重新登陆！".equals(toast()));
        Activity login = AppDriver.follow(main);
        assertTrue(login instanceof LoginActivity && main.isFinishing());
        // The login screen comes back with the account filled in and the password hidden;
        // ivShowPwd toggles the password between hidden and shown.
        assertEquals("teacher3", ((EditText) login.findViewById(R.id.edtName)).getText().toString());
        EditText pwd = login.findViewById(R.id.edtPwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppDriver.click(login, R.id.ivShowPwd);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        AppDriver.click(login, R.id.ivShowPwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(submit(login, "teacher3", "123456") instanceof MainActivity);
    }

    @Test
    public void webPageGetsUserInfoThroughTheBridgeAndItsLinksRoute() throws Exception {
        Activity main = login("admin", "123456");
        AppDriver.click(main, R.id.noticeMore);
        Activity notices = AppDriver.follow(main);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Activity detail = AppDriver.follow(notices);
        AppDriver.waitUntil(() -> "查看活动规则".equals(((TextView) detail.findViewById(R.id.btnBottom)).getText().toString()));
        AppDriver.click(detail, R.id.btnBottom);
        Activity web = AppDriver.follow(detail);
        assertTrue(web instanceof WebViewActivity);
        WebView view = web.findViewById(R.id.webView);
        // The detail page's button opens WebViewActivity on the stub's notice page.
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals("https://127.0.0.1:" + backend.port + "/stub/notice1.html", url);
        // The test plays the page's part of the bridge. It reads the page source from the stub and
        // takes the first callHandler call: callHandler('abc',[1]) would give handler abc and data
        // [1].
        Matcher call = Pattern.compile("callHandler\\('(\\w+)',(\\[[^\\]]*\\])").matcher(http("/stub/notice1.html", null));
        assertTrue(call.find());
        // This is the message the bridge script posts, with cb_1 as the page's first callback id.
        JSONObject message = new JSONObject().put("handlerName", call.group(1))
                .put("data", new JSONArray(call.group(2))).put("callbackId", "cb_1");
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Sending it as an encoded xbudjs URL reaches the native handler, whose reply is the last
        // JavaScript evaluated.
        client.shouldOverrideUrlLoading(view, "xbudjs://" + URLEncoder.encode(message.toString(), "UTF-8"));
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        // Cutting from the first parenthesis to the last character leaves the quoted string
        // literal. JSONTokener reads that as a String, which is itself the reply's JSON.
        JSONObject reply = new JSONObject((String) new JSONTokener(js.substring(js.indexOf('(') + 1, js.length() - 1)).nextValue());
        assertEquals("cb_1", reply.getString("responseId"));
        JSONObject info = new JSONObject(reply.getString("responseData"));
        assertEquals(90001, info.getLong("uid"));
        assertEquals(1001, info.getInt("rootUnid"));
        Map<String, String> headers = new HashMap<>();
        // Sent as request headers, these user-info fields are enough for the stub to answer a
        // school-list call with the expected school.
        for (String k : new String[] {"token", "mid", "uid", "role", "rootUnid", "timestamp", "signature"}) {
            headers.put(k, info.getString(k));
        }
        assertTrue(http("/managerapi/v1/common/accessschools", headers).contains("第一实验中学"));
        // A link with the app's own xbud scheme opens TeacherManageActivity.
        client.shouldOverrideUrlLoading(view, "xbud://classCall");
        assertTrue(AppDriver.follow(web) instanceof TeacherManageActivity);
    }

    /**
     * Fills in the login form, submits it, waits until an activity start is queued, and returns
     * that next screen.
     */
    private Activity submit(Activity login, String account, String password) throws Exception {
        type(login, R.id.edtName, account);
        type(login, R.id.edtPwd, password);
        AppDriver.click(login, R.id.tvLogin);
        AppDriver.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return AppDriver.follow(login);
    }

    /**
     * Types the same password into both fields of a reset screen, confirms, and returns the next
     * screen.
     */
    private Activity setPassword(Activity reset, String password) throws Exception {
        type(reset, R.id.edtPwd, password);
        type(reset, R.id.edtPwdSecond, password);
        AppDriver.click(reset, R.id.tvOk);
        AppDriver.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return AppDriver.follow(reset);
    }

    private Dialog grantPermissions(Activity main) throws Exception {
        // Waits for the app's permission request and checks its request code. It then grants
        // everything asked and reports the grant back through onRequestPermissionsResult.
        AppDriver.waitUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(126, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Activities started along the way are consumed, so later getNextStartedActivity calls
        // only see intents that follow the offer dialog.
        while (shadowOf(app).getNextStartedActivity() != null) {
            AppDriver.idle();
        }
        AppDriver.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The update offer must be the latest dialog, and it must be showing.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the download the app asked for; FileProvider's static cache would keep an earlier test's folders. */
    private void download() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The app's service intent is consumed here and run through create and onStartCommand with
        // flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Drains AppDriver.next until it returns null, keeping the order in which the screens come
     * back.
     */
    private static List<Activity> started() throws Exception {
        List<Activity> screens = new ArrayList<>();
        for (Activity a = AppDriver.next(); a != null; a = AppDriver.next()) {
            screens.add(a);
        }
        return screens;
    }

    private static List<Class<?>> classes(List<Activity> screens) {
        return screens.stream().map(Object::getClass).collect(Collectors.toList());
    }

    private static boolean back(Activity activity) {
        // Returns whether the activity consumed a back key-down.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private String http(String path, Map<String, String> headers) {
        byte[] body = bytes(path, headers);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    private byte[] bytes(String path, Map<String, String> headers) {
        // Wraps IOException in UncheckedIOException, so http and bytes can be used inside lambdas
        // without declaring it.
        try {
            return get(path, headers);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private byte[] get(String path, Map<String, String> headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + backend.port + path).openConnection();
        if (headers != null) {
            headers.forEach(c::setRequestProperty);
        }
        if (c.getResponseCode() != 200) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            // The body is copied in 4096-byte chunks; read returns -1 at the end of the stream,
            // which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
