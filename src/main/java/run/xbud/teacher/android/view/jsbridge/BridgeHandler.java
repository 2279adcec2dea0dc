/*
 * Handles a string message and answers through the given CallBackFunction.
 */
package run.xbud.teacher.android.view.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
