/*
 * Sends a string message, either alone or with a callback for the reply.
 */
package run.xbud.teacher.android.view.jsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
