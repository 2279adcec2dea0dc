/*
 * Ring view. setProgress clamps the value to 0 to 100 and redraws. onDraw sizes everything from
 * the smaller side and centres a square in the view. It then draws the faint full track, the
 * progress arc clockwise from twelve o'clock, and the value with one decimal in the middle.
 */
package run.xbud.teacher.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Completion ring: a faint full circle, an arc for the rate (a percentage, 0 to 100) and the rate
 * as text in the middle.
 */
public class RunnerProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public RunnerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // For a 280 px side the stroke is 20 and the rect is inset by a full stroke, so the ring's
        // outer edge stays 10 px inside the square.
        float stroke = size / 14;
        mRingPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, size - stroke, size - stroke);
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mRingPaint.setColor(0x55FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.WHITE);
        // 40 percent sweeps 144 degrees.
        canvas.drawArc(mRect, -90, mProgress * 3.6f, false, mRingPaint);
        mTextPaint.setTextSize(size / 6);
        // Offsetting by half of ascent plus descent centres the glyphs, not the baseline, on the
        // middle of the view.
        canvas.drawText(String.format(Locale.getDefault(), "%.1f%%", mProgress), getWidth() / 2f,
                getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
