/*
 * Draws a white circle outline that sweeps in clockwise from the top while a hook or a cross grows
 * inside it. Each start call picks the shape and runs a 500 ms animator from 0 to 1, and each
 * update stores the progress and redraws.
 */
package run.xbud.teacher.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle drawn with an animated hook (success) or cross (failure) inside it.
 */
public class CircleDoneSuccessView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHook;
    private float mProgress;

    public CircleDoneSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(6);
    }

    public void startHookAnimator() {
        start(true);
    }

    public void startCrossAnimator() {
        start(false);
    }

    private void start(boolean hook) {
        mHook = hook;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is reduced by 6 px so the stroke stays inside the view; a 100×100 view gives
        // r = 44.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2 - 6;
        // The sweep starts at -90 degrees, the top, and covers 360 × progress, so at 0.5 half the
        // circle is drawn.
        canvas.drawArc(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r, -90, 360 * mProgress, false, mPaint);
        float p = mProgress;
        if (mHook) {
            // The hook is two strokes growing together: a short one from (0.3w, 0.5h) toward
            // (0.45w, 0.65h), then a longer one from there toward (0.7w, 0.35h).
            canvas.drawLine(w * 0.3f, h * 0.5f, w * (0.3f + 0.15f * p), h * (0.5f + 0.15f * p), mPaint);
            canvas.drawLine(w * 0.45f, h * 0.65f, w * (0.45f + 0.25f * p), h * (0.65f - 0.3f * p), mPaint);
        } else {
            // Each diagonal of the cross grows from an upper corner of the central box spanning
            // 0.35 to 0.65 toward the opposite lower corner.
            canvas.drawLine(w * 0.35f, h * 0.35f, w * (0.35f + 0.3f * p), h * (0.35f + 0.3f * p), mPaint);
            canvas.drawLine(w * 0.65f, h * 0.35f, w * (0.65f - 0.3f * p), h * (0.35f + 0.3f * p), mPaint);
        }
    }
}
