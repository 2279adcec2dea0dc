/*
 * Drives a countdown on a verification-code TextView. While running, each tick disables the view,
 * applies the running colour and shows the whole seconds left. On finish it restores the label,
 * colour and enabled state, then notifies the listener. The view and activity are held weakly, so
 * ticks after either is collected are skipped.
 */
package run.xbud.teacher.android.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Locale;

import run.xbud.teacher.android.R;

/**
 * 验证码计时工具类
 */
public class TimeCountUtil extends CountDownTimer {

    private WeakReference<TextView> mTvVerCode;
    private WeakReference<Activity> mActivity;
    private int mTextColor;
    private int mFinishTextColor;

    private OnFinishedListener mListener;

    /**
     * The activity must be reachable here, since both default colours are resolved through it at
     * once.
     */
    public TimeCountUtil(Activity activity, long millisInFuture,
                         long countDownInterval, TextView tv_ver_code, OnFinishedListener listener) {
        super(millisInFuture, countDownInterval);
        mActivity = new WeakReference<>(activity);
        mTvVerCode = new WeakReference<>(tv_ver_code);
        mTextColor = ContextCompat.getColor(mActivity.get().getApplicationContext(), R.color.text_color_hint);
        mFinishTextColor = ContextCompat.getColor(mActivity.get().getApplicationContext(), R.color.text_color_major);
        mListener = listener;
    }

    /**
     * 颜色
     */
    public void setTextColor(int textColor,int finishTextColor) {
        // Overrides the constructor's colours; the next tick or finish picks them up.
        this.mTextColor = textColor;
        this.mFinishTextColor = finishTextColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mActivity.get()==null || mTvVerCode.get() == null) return;
        mTvVerCode.get().setEnabled(false);
        mTvVerCode.get().setTextColor(mTextColor);
        // Integer division truncates, so 59400 ms left shows 59S and 900 ms would show 0S.
        mTvVerCode.get().setText(String.format(Locale.getDefault(), "%dS", millisUntilFinished / 1000));
        Spannable span = new SpannableString(mTvVerCode.get().getText().toString());
        mTvVerCode.get().setText(span);
    }

    @Override
    public void onFinish() {
        if (mActivity.get() != null && mTvVerCode.get() != null) {
            mTvVerCode.get().setText("获取验证码");
            mTvVerCode.get().setTextColor(mFinishTextColor);
            mTvVerCode.get().setEnabled(true);
        }
        // The listener runs even when the views have already been collected.
        if (mListener != null) {
            mListener.onFinishedListener();
        }
    }

    public interface OnFinishedListener {
        void onFinishedListener();
    }

}
