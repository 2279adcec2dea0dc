// Stand-in for the NetEase captcha SDK's CaptchaConfiguration: the settings a Captcha is started with.
package com.netease.nis.captcha;

import android.content.Context;

/**
 * Holds the settings copied from a Builder; build ignores its Context argument here, and ModeType
 * offers only one mode.
 */
public class CaptchaConfiguration {
    final String captchaId;
    final ModeType mode;
    final boolean touchOutsideDisappear;
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder builder) {
        captchaId = builder.captchaId;
        mode = builder.mode;
        touchOutsideDisappear = builder.touchOutsideDisappear;
        listener = builder.listener;
    }

    public enum ModeType {
        MODE_INTELLIGENT_NO_SENSE
    }

    public static class Builder {
        private String captchaId;
        private ModeType mode;
        private boolean touchOutsideDisappear;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder mode(ModeType mode) {
            this.mode = mode;
            return this;
        }

        public Builder touchOutsideDisappear(boolean touchOutsideDisappear) {
            this.touchOutsideDisappear = touchOutsideDisappear;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this);
        }
    }
}
