/*
 * Shows a non-cancellable loading spinner with a message, using a handler to delay its appearance
 * and hold it on screen for a minimum time. showDialog sets the text, starts the animation and
 * queues mDelayedShow after MIN_DELAY, and hideDialog cancels that pending show. If the dialog is
 * already visible, hideDialog dismisses it at once or queues mDelayedHide for the rest of
 * MIN_SHOW_TIME. The m-prefixed flags and mStartTime are shared by both paths and the two
 * runnables.
 */
package run.xbud.teacher.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.DensityUtil;
import run.xbud.teacher.android.utils.Utils;

public class LoadingDialog extends Dialog {
    private final ImageView spaceshipImage;
    private final TextView tipTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        // Back presses and outside touches cannot close it, so only hideDialog, the delayed hide
        // or a direct dismiss ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(
                R.layout.loading_dialog, null);
        LinearLayout layout = view.findViewById(R.id.dialog_view);
        spaceshipImage = view.findViewById(R.id.img);
        tipTextView = view.findViewById(R.id.tipTextView);
        // The content is a fixed 100dp square, converted to pixels for the layout params.
        int width = DensityUtil.dip2px(100);
        int height = DensityUtil.dip2px(100);
        this.setContentView(layout, new LinearLayout.LayoutParams(width, height));
    }

    public void showDialog(String msg) {
        tipTextView.setText(msg);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.loading);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // Resetting the start time and dropping a queued hide means a showDialog that follows
        // hideDialog wins over it.
        mStartTime = -1;
        mDismissed = false;
        mHandler.removeCallbacks(mDelayedHide);
        mPostedHide = false;
        // The flag stops repeated showDialog calls from queueing more than one delayed show.
        if (!mPostedShow) {
            mHandler.postDelayed(mDelayedShow, MIN_DELAY);
            mPostedShow = true;
        }

    }

    public void hideDialog() {
        mDismissed = true;
        mHandler.removeCallbacks(mDelayedShow);
        mPostedShow = false;
        long diff = System.currentTimeMillis() - mStartTime;
        // Example: shown at t=1000 and hidden at t=1200, diff is 200, so the hide is queued for
        // 300 ms later; a start time of -1 means the show never ran, and the dismiss is immediate.
        if (diff >= MIN_SHOW_TIME || mStartTime == -1) {
            // The progress spinner has been shown long enough
            // OR was not shown yet. If it wasn't shown yet,
            // it will just never be shown.
            dismiss();
        } else {
            // The progress spinner is shown, but not long enough,
            // so put a delayed message in to hide it when its been
            // shown long enough.
            if (!mPostedHide) {
                mHandler.postDelayed(mDelayedHide, MIN_SHOW_TIME - diff);
                mPostedHide = true;
            }
        }
    }

    private static final int MIN_SHOW_TIME = 500; // ms
    private static final int MIN_DELAY = 500; // ms

    /**
     * -1 marks "not yet displayed"; it is set only when mDelayedShow actually runs.
     */
    private long mStartTime = -1;

    private boolean mPostedHide = false;

    private boolean mPostedShow = false;

    private boolean mDismissed = false;

    private final Handler mHandler = new Handler();

    private final Runnable mDelayedHide = () -> {
        mPostedHide = false;
        mStartTime = -1;
        dismiss();
    };

    private final Runnable mDelayedShow = () -> {
        mPostedShow = false;
        if (!mDismissed) {
            // The time is taken when the dialog appears, so MIN_SHOW_TIME is measured from display
            // rather than from the request.
            mStartTime = System.currentTimeMillis();
            Activity activity = Utils.scanForActivity(getContext());
            if (activity != null && activity.isFinishing()) {
                return;
            }
            show();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both runnables keeps a queued show or hide from acting on a dialog whose window
        // is gone.
        mHandler.removeCallbacks(mDelayedHide);
        mHandler.removeCallbacks(mDelayedShow);
    }
}
