package run.xbud.teacher.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final String APPLICATION_ID = "run.xbud.teacher.android";

  public static final String BUILD_TYPE = "releaseBeta";

  public static final String BASE_URL = "http://pre.teacherapi.example";

  public static final String STUDENT_NAMING_CLASS_DETAIL = "https://h5.campus.example/gxapp/stuDetail/rollRecord.html?uid=";

  public static final String STUDENT_DETAIL_URL = "http://h5.campus.example/gxapp-test/stuDetail/circle.html";

  public static final String PE_CLASS_STUDENT_GRADE = "https://h5.campus.example/teacherapp/prod_peclass/index.html";

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String VERSION_NAME = "1.0.4";

  public static final int VERSION_CODE = 10;
}
