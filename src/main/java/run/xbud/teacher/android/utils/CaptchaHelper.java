/*
 * Wraps the captcha library. The constructor builds a configuration from a captcha id string
 * resource, intelligent no-sense mode and the caller's listener. init then registers that
 * configuration with the library's shared Captcha instance and starts validation. Results reach
 * the caller only through the listener.
 */
package run.xbud.teacher.android.utils;

import android.content.Context;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import run.xbud.teacher.android.R;

/**
 * 网易验证码帮助类
 */

public class CaptchaHelper {

    private CaptchaConfiguration mConfiguration;
    private Captcha mCaptcha;

    public CaptchaHelper(Context context, CaptchaListener listener) {
        mConfiguration = new CaptchaConfiguration.Builder()
                .captchaId(context.getString(R.string.netease_captcha_id))
                //模式
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                //触摸验证码外是否可消失
                .touchOutsideDisappear(false)
                //监听类
                .listener(listener)
                .build(context);
    }


    /**
     * 初始化并开始验证
     */
    public void init() {
        // Each call initialises the shared instance with this configuration again before
        // validating.
        if (mConfiguration != null) {
            mCaptcha = Captcha.getInstance().init(mConfiguration);
        }
        if (mCaptcha != null) {
            mCaptcha.validate();
        }
    }
}
