package run.xbud.teacher.android.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.mvp.ui.mine.AttendanceRecordActivity;
import run.xbud.teacher.android.mvp.ui.mine.RunHistoryActivity;
import run.xbud.teacher.android.mvp.ui.mine.TeacherManageActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseRecordActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.peclass.MyCourseMainActivity;
import run.xbud.teacher.android.utils.log.Log;

/**
 * 每个 URI 中包含一个协议scheme、一个权限authority、一个路径path和一个查询queryString。
 */
public class RouteUtils {
    private static final String TAG = RouteUtils.class.getSimpleName();

    /**
     * schema 协议
     * host 权限
     * path 路径
     * query 查询
     * <p>
     * xbud://runHistory?uid=xx&sid=xx
     */
    private static final String XBUD_OVERRIDE_SCHEMA = "xbud://";

    /**
     * Tool commands, accepted only on links with no query string.
     */
    private static final String TOOLS_HEALTHY_RUNNING = "healthyRunning";
    private static final String TOOLS_AI_SPORT = "aiSport";
    private static final String TOOLS_ROLL_CALL = "classCall";
    private static final String TOOLS_PE_CLASS = "peClass";
    private static final String TOOLS_INDOOR_EXERCISE = "indoorExercise";

    /**
     * Student record commands, accepted only on links that carry a query with uid and sid.
     */
    private static final String STUDENT_RUN_HISTORY = "runHistory";
    private static final String STUDENT_ATTENDANCE_LIST = "attendanceList";
    private static final String STUDENT_INDOOR_RECORD = "indoorRecord";

    public static boolean jumpAppActivity(Activity activity, String shortLink) {
        try {
            Uri uri = Uri.parse(shortLink);
            // Rejects links without a scheme, and opaque ones such as mailto:x, before any prefix
            // check.
            if (uri == null || !uri.isHierarchical() || !uri.isAbsolute()) {
                Log.e(TAG, "uri 解析失败！");
                return false;
            } else {
                if (shortLink.startsWith(XBUD_OVERRIDE_SCHEMA)) {
                    String sign;
                    int index = shortLink.indexOf("?");
                    if (index > 0) {
                        sign = shortLink.substring(XBUD_OVERRIDE_SCHEMA.length(), index);
                    } else {
                        sign = shortLink.substring(XBUD_OVERRIDE_SCHEMA.length());
                    }
                    if (TextUtils.isEmpty(sign)) {
                        Log.e(TAG, "未发现命令！" + shortLink);
                        return false;
                    }

                    // Whether a query is present picks the branch, so no command works both with
                    // and without a query.
                    Map<String, String> qm = parseQuery(uri);
                    if (qm == null) {
                        // Role and mid come from Utils.getUserInfo at jump time.
                        switch (sign) {
                            case TOOLS_HEALTHY_RUNNING:
                                // Role 2 opens TeacherManageActivity with 1 to 4 per tool.
                                // Other roles open the tool directly for their own mid.
                                if (Utils.getUserInfo().getRole() == 2) {
                                    TeacherManageActivity.start(activity, 1);
                                } else {
                                    HealthyRunMainActivity.Companion.start(activity, Utils.getUserInfo().getMid());
                                }
                                break;

                            case TOOLS_AI_SPORT:
                                if (Utils.getUserInfo().getRole() == 2) {
                                    TeacherManageActivity.start(activity, 2);
                                } else {
                                    AISportMainActivity.Companion.start(activity, Utils.getUserInfo().getMid());
                                }
                                break;

                            case TOOLS_ROLL_CALL:
                                if (Utils.getUserInfo().getRole() == 2) {
                                    TeacherManageActivity.start(activity, 3);
                                } else {
                                    NamingMainActivity.Companion.start(activity, Utils.getUserInfo().getMid());
                                }
                                break;

                            case TOOLS_INDOOR_EXERCISE:
                                if (Utils.getUserInfo().getRole() == 2) {
                                    TeacherManageActivity.start(activity, 4);
                                } else {
                                    IndoorExerciseActivity.Companion.start(activity, Utils.getUserInfo().getMid());
                                }
                                break;

                            // The course page opens the same way for every role.
                            case TOOLS_PE_CLASS:
                                MyCourseMainActivity.Companion.start(activity);
                                break;
                            // Unknown commands, including student commands sent without a query,
                            // show a toast and return false.
                            default:
                                ToastUtil.showToast("暂不支持该跳转！");
                                return false;
                        }
                    } else {
                        // Tool commands sent with a query land in this switch's default and are
                        // rejected.
                        switch (sign) {
                            case STUDENT_ATTENDANCE_LIST:
                                String uid = qm.get("uid");
                                String sid = qm.get("sid");
                                // A missing or non-numeric uid or sid makes parseInt throw before
                                // the activity starts, and the catch below turns that into false.
                                AttendanceRecordActivity.Companion.start(activity, Integer.parseInt(uid), Integer.parseInt(sid));
                                break;
                            case STUDENT_RUN_HISTORY:
                                uid = qm.get("uid");
                                sid = qm.get("sid");
                                RunHistoryActivity.Companion.start(activity, Integer.parseInt(uid), Integer.parseInt(sid));
                                break;
                            case STUDENT_INDOOR_RECORD:
                                uid = qm.get("uid");
                                sid = qm.get("sid");
                                IndoorExerciseRecordActivity.Companion.start(activity, Integer.parseInt(uid), Integer.parseInt(sid));
                                break;
                            default:
                                ToastUtil.showToast("暂不支持该跳转！");
                                return false;
                        }
                    }
                } else if (shortLink.startsWith("http")) {
                    WebViewActivity.start(activity, shortLink);
                } else {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            // Failures from parsing, user info lookups or activity starts all end here and are
            // reported as false.
            e.printStackTrace();
            Log.e(TAG, "uri 解析失败！");
            return false;
        }
    }

    /**
     * Builds the map from the raw encoded query, so an escape like %20 stays undecoded. Returns
     * null for a missing or empty query, which the caller treats as the tool branch.
     */
    private static Map<String, String> parseQuery(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String query = uri.getEncodedQuery();
            if (TextUtils.isEmpty(query)) {
                return null;
            } else {
                String[] querys = query.split("&");
                Map<String, String> params = new HashMap<>();
                for (String s : querys) {
                    // Each pair splits at its first =, so uid=3=4 maps uid to 3=4, and a later
                    // duplicate key overwrites an earlier one.
                    int pos = s.indexOf("=");
                    if (pos != -1) {
                        params.put(s.substring(0, pos), s.substring(pos + 1));
                    } else {
                        // A bare key such as uid maps to null, which then fails parseInt.
                        params.put(s, null);
                    }
                }
                return params;
            }
        }
    }
}
