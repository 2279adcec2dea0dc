package xbud.run.teacher.flutter_lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "xbud.run.teacher.flutter_lib";
  public static final String BUILD_TYPE = "profile";
}
