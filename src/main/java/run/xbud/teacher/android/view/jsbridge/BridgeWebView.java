/*
 * WebView side of a JSON message bridge to the page. BridgeWebViewClient injects BRIDGE_JS after
 * each page load, which gives the page WebViewJavascriptBridge. The page posts a message by
 * pointing a hidden iframe at SCHEME plus URL-encoded JSON; the client decodes it and passes it to
 * handleMessage. Native code sends with send and answers page calls through the responder handed
 * to each BridgeHandler, each going out as one evaluateJavascript call of
 * _handleMessageFromNative. Replies are matched by id in mCallbacks here and in the page's cbs
 * table.
 */
package run.xbud.teacher.android.view.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a message bridge to the page: the page calls native handlers through
 * xbudjs:// URLs, native code answers and sends through WebViewJavascriptBridge in the page.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    static final String SCHEME = "xbudjs://";
    /**
     * The early return makes repeated injection harmless, so a second page-finished callback keeps
     * the existing bridge and its pending callbacks. Page callback ids look like cb_1, cb_2.
     */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},id=0;"
            + "function post(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "'+encodeURIComponent(JSON.stringify(m));document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.remove();},0);}"
            + "window.WebViewJavascriptBridge={callHandler:function(n,d,c){var m={handlerName:n,data:d};"
            + "if(c){m.callbackId='cb_'+(++id);cbs[m.callbackId]=c;}post(m);},init:function(h){this._h=h;},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);if(m.responseId){var c=cbs[m.responseId];"
            + "delete cbs[m.responseId];if(c)c(m.responseData);}else if(this._h){this._h(m.data,function(r){"
            + "if(m.callbackId)post({responseId:m.callbackId,responseData:r});});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    /**
     * Callbacks waiting for a page reply, keyed by java_cb_ ids. An entry is removed only when its
     * reply arrives.
     */
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private long mUniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++mUniqueId);
                mCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        // quote turns the JSON text into a JavaScript string literal, which the page script parses
        // with JSON.parse. WebView expects this call on its UI thread.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ")", null);
    }

    void handleMessage(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        // A responseId marks the page's reply to an earlier send; any other message is a handler
        // call.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = mCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        // An unregistered handler name drops the message without any reply to the page.
        BridgeHandler handler = mHandlers.get(message.optString("handlerName"));
        String callbackId = message.optString("callbackId", null);
        if (handler != null) {
            handler.handler(message.optString("data", null), data -> {
                // The page gave no callbackId, so no answer is sent.
                if (callbackId == null) return;
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException ignored) {
                }
                dispatch(response);
            });
        }
    }
}
