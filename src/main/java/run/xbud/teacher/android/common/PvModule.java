/*
 * Fixed page-view codes for the app's feature modules: PV_ID holds a string label, and each module
 * field holds a distinct int from 11001 to 11010. Every field is static but not final, so any code
 * can reassign it.
 */
package run.xbud.teacher.android.common;

public class PvModule {
    public static String PV_ID = "button";
    public static int PV_NOTICE_MODULE = 11001;
    public static int PV_RANK_MODULE = 11002;
    public static int PV_IN_OUT_MODULE = 11003;
    public static int PV_ATTENDANCE_MODULE = 11004;
    public static int PV_TEST_MODULE = 11005;
    public static int PV_HEALTHY_RUN_MODULE = 11006;
    public static int PV_ROLL_CALL_MODULE = 11007;
    public static int PV_REPORT_MODULE = 11008;
    public static int PV_INDOOR_EXERCISE_MODULE = 11009;
    public static int PV_PE_CLASS_MODULE = 11010;
}
