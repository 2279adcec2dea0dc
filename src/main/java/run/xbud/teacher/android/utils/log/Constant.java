/*
 * Shared logging constants: JSON indent width, numeric codes for log levels and for JSON/XML
 * modes, default and null-object messages, and the platform line separator.
 */
package run.xbud.teacher.android.utils.log;

public interface Constant {
  int JSON_INDENT = 4;

  int V = 0x1;

  int D = 0x2;

  int I = 0x3;

  int W = 0x4;

  int E = 0x5;

  int A = 0x6;

  int JSON = 0x7;

  int XML = 0x8;

  String DEFAULT_MESSAGE = "execute";

  String NULL_TIPS = "Log with null object";

  String LINE_SEPARATOR = System.getProperty("line.separator");
}
