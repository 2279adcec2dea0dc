/*
 * Receives a string reply through the single onCallBack method.
 */
package run.xbud.teacher.android.view.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
