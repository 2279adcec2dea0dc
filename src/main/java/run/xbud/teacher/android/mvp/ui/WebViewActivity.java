/*
 * Shows a web page in a bridge-enabled web view, with a progress bar, the page title in the header
 * and a close control. The address arrives as an intent extra, is read in initExtra and is loaded
 * by initView. registerHandler then exposes a "userInfo" bridge call that answers the page with a
 * JSON object of device values, user values and an optional signature. An inner client routes
 * app-scheme links to native screens and keeps other links in the same view, and onDestroy clears
 * cache, history and cookies before destroying the view.
 */
package run.xbud.teacher.android.mvp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.UserInfo;
import run.xbud.teacher.android.utils.DeviceInfo;
import run.xbud.teacher.android.utils.GsonUtil;
import run.xbud.teacher.android.utils.RouteUtils;
import run.xbud.teacher.android.utils.SPUtils;
import run.xbud.teacher.android.utils.SignCode;
import run.xbud.teacher.android.utils.Utils;
import run.xbud.teacher.android.utils.ViewUtils;
import run.xbud.teacher.android.utils.log.Log;
import run.xbud.teacher.android.view.jsbridge.BridgeHandler;
import run.xbud.teacher.android.view.jsbridge.BridgeWebView;
import run.xbud.teacher.android.view.jsbridge.BridgeWebViewClient;
import run.xbud.teacher.android.view.jsbridge.CallBackFunction;

/**
 * webview actvity
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Key under which start() stores the page address and initExtra reads it back.
     */
    public static final String EXTRA_WEB_URL = "extra_web_url";

    private TextView mTvTitle, mTvClose;
    private ProgressBar mProgressBar;
    private LinearLayout mWebLayout;
    private BridgeWebView mWebView;
    /**
     * Address loaded first; its host is also the reference host that the userInfo handler compares
     * against.
     */
    private String mUrl;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any view work when the activity is already finishing; initView must run
        // before registerHandler because the handler is registered on the web view that initView
        // looks up.
        if (isFinishing()) {
            return;
        }
        initView();
        registerHandler();
    }

    @Override
    protected void onDestroy() {
        // Detaches the web view from its container before clearing and destroying it; mWebView is
        // nulled afterwards so the null check in onBackPressed skips it.
        mWebLayout.removeAllViews();
        if(mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearView();
            //移除cookie
            removeAllCookie();
            // Loading is stopped and child views are removed before destroy(), which is the last
            // call made on the view.
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While there is a previous page, back steps through page history instead of closing, and
        // the close text is shown from then on so the user can still leave in one tap; only with
        // no history does back close the screen.
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            if(mTvClose.getVisibility() == View.GONE) {
                mTvClose.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initTitle() {
    }

    @Override
    protected void initExtra(Bundle bundle) {
        // Prefers the given bundle and falls back to the launch intent's extras; with neither the
        // screen finishes, and a missing address becomes an empty string rather than null.
        if (bundle == null){
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            mUrl = bundle.getString(EXTRA_WEB_URL, "");
        } else {
            finish();
        }
    }

    private void initView() {
        mWebLayout = findViewById(R.id.webLayout);
        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.webProgress);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvClose = findViewById(R.id.tvLeftText);
        // The header back icon goes through onBackPressed, so it also walks page history, while
        // the close text finishes at once.
        findViewById(R.id.ivLeftImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置webView
        ViewUtils.setWebViewSetting(mWebView);
        // The bridge client is set before loadUrl so the first navigation already passes through
        // its URL routing.
        mWebView.setWebViewClient(new InsideWebViewClient(mWebView));
        mWebView.setWebChromeClient(new WebChromeClient(){
            // Any progress below 100 shows the bar at that value, and 100 hides it; for example 40
            // then 100 shows the bar at 40 and then removes it.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //监听http进度
                if(newProgress == 100) {
                    // 网页加载完毕，进度条消失
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    // 网页正在加载，打开进度条
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // 更新进度
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * 注册Handler
     */
    private void registerHandler(){
        // The page calls "userInfo" with a JSON array of key names, for example
        // ["uid","timestamp","signature"], and gets back a JSON object holding those keys.
        mWebView.registerHandler("userInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("tag", data);
                List<String> params = GsonUtil.getInstance().fromJson(data, 
                        new TypeToken<List<String>>() {}.getType());
                // Only pages on the host this screen was opened with get the user's token.
                String page = mWebView.getUrl();
                // No reply is sent when the data parses to null, when the view has no current
                // address, or when the current page's host differs from the host of mUrl, so a
                // page reached by following links to another host gets nothing.
                if (null != params && page != null && TextUtils.equals(Uri.parse(mUrl).getHost(), Uri.parse(page).getHost())) {
                    function.onCallBack(userInfo(params.toArray(new String[params.size()])));
                }
            }

        });
        
    }

    /**
     * Builds the reply by walking the requested keys in order: "timestamp" and "signature" share
     * one millisecond timestamp, and every other key is copied from getLocalData, so a key it
     * lacks maps to null. For ["signature","timestamp"] the signature case creates timestamp T and
     * signs with it, then the timestamp case finds T and keeps it, so both values in the reply
     * match.
     */
    private String userInfo(String[] params) {
        HashMap<String, Comparable> mapLocal = getLocalData();
        HashMap<String, Comparable> map = new HashMap<>();
        for (String p : params) {
            switch (p) {
                case "timestamp":
                    if (map.containsKey("timestamp")) { //已生成过时间戳则复用
                        map.put("timestamp", map.get("timestamp"));
                    } else { //否则生成
                        map.put("timestamp", System.currentTimeMillis()+"");
                    }
                    break;
                case "signature":
                    //生成签名
                    String timeStamp;
                    if (map.containsKey("timestamp")) {
                        timeStamp = (String) map.get("timestamp");
                    } else {
                        timeStamp = System.currentTimeMillis()+"";
                        map.put("timestamp", timeStamp);
                    }
                    // A signature is added only when the stored token is non-empty and uid is zero
                    // or more; otherwise the reply holds the timestamp without a signature. The
                    // signed map carries timestamp, token and uid, plus mid, role and rootUnid as
                    // stored, and is passed with the md5_key string resource to SignCode.getSign.
                    if (!TextUtils.isEmpty((String) mapLocal.get("token"))
                            && (Long) mapLocal.get("uid") >= 0) { //token和uid必须存在才能sign
                        Map<String, Object> mapSign = new HashMap<>();
                        mapSign.put("timestamp", timeStamp);    //必传
                        mapSign.put("token", mapLocal.get("token")); //必传
                        mapSign.put("uid", mapLocal.get("uid")); //必传
                        mapSign.put("mid", mapLocal.get("mid"));
                        mapSign.put("role", mapLocal.get("role"));
                        mapSign.put("rootUnid", mapLocal.get("rootUnid"));
                        map.put("signature", SignCode.getSign(mapSign, getString(R.string.md5_key)));
                    }
                    break;
                default:
                    map.put(p, mapLocal.get(p));
                    break;
            }
        }
        // BaseHost is added to every reply whether or not it was requested, and it overwrites any
        // requested key of that name.
        map.put("BaseHost", "http://pre.teacherapi.example");
        return new JSONObject(map).toString();
    }

    /**
     * 获取本地存储数据
     * @return 本地数据组合
     */
    private HashMap<String,Comparable> getLocalData() {
        // Collects every value the page may request: app version, device ids, OS type and version,
        // device name, and the logged-in user's uid, token, role, mid and last-login root unit id;
        // it is rebuilt on each bridge call, so it reflects the current login.
        HashMap<String,Comparable> mapLocal = new HashMap<>();
        mapLocal.put("appVersion", Utils.getVersionName(this));
        mapLocal.put("DeviceId", Utils.getDeviceID());
        mapLocal.put("CustomDeviceId", (String)SPUtils.getParam("http_custom_device_id", ""));
        mapLocal.put("osType", "0");
        mapLocal.put("osVersion", DeviceInfo.getOsVersion());
        mapLocal.put("deviceName", DeviceInfo.getDeviceName());
        // user info
        UserInfo userInfo = Utils.getUserInfo();
        mapLocal.put("uid", userInfo.getUid());
        mapLocal.put("token", userInfo.getToken());
        mapLocal.put("role", userInfo.getRole());
        mapLocal.put("mid", userInfo.getMid());
        mapLocal.put("rootUnid", userInfo.getLastLoginRootUnid());
        return mapLocal;
    }

    /**
     * 移除所有的cookie
     */
    private void removeAllCookie() {
        // CookieManager is one instance shared by the app's web views, so this clears persistent
        // and session cookies for all of them, not just this screen; the null callbacks mean
        // completion is not awaited.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
        // Flush writes the cleared cookie state to storage.
        cookieManager.flush();
    }

    /**
     * Adds URL routing and header-title updates on top of the bridge client's own handling.
     */
    private class InsideWebViewClient extends BridgeWebViewClient {

        InsideWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Log.d("TAG", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("xbud://")) {
                Activity activity = (Activity) view.getContext();
                RouteUtils.jumpAppActivity(activity, url);
            } else if(!url.startsWith("xbudjs://")) {
                view.loadUrl(url);
            }
            // Always reports the URL as handled, so the web view never loads it itself or hands it
            // to another app.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The header shows a loading label from page start until onPageFinished replaces it
            // with the document title.
            mTvTitle.setText("加载中");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mTvTitle.setText(view.getTitle());
        }
    }
}
