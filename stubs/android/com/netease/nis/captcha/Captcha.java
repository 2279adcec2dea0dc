// Stand-in for the NetEase captcha SDK's Captcha: every check passes; the result is posted to the main thread with a fresh token.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaptchaConfiguration configuration;

    private Captcha() {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        final CaptchaListener listener = configuration.listener;
        final String token = UUID.randomUUID().toString();
        handler.post(() -> listener.onValidate("true", token, ""));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        configuration = null;
    }

    public enum CloseType {
    }
}
