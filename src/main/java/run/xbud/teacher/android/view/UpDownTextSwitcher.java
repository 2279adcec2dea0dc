/*
 * Single-line ticker that cycles through messages, sliding each new one up from below while the
 * old one leaves at the top. mNext shows the message at mCurPosition, tags the view with that
 * index, advances and re-posts itself every INTERVAL. As a result, startAutoPlay, stopAutoPlay and
 * detaching only have to add or remove that one callback.
 */
package run.xbud.teacher.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical ticker: while auto-playing, shows the next message every few seconds and keeps the
 * shown message's index in its tag.
 */
public class UpDownTextSwitcher extends TextSwitcher {

    private static final long INTERVAL = 3000;

    private final List<String> mMessages = new ArrayList<>();
    /**
     * Index of the next message to show. An index at or past the end restarts at 0 on the next
     * tick.
     */
    private int mCurPosition;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mCurPosition >= mMessages.size()) {
                mCurPosition = 0;
            }
            // Set before the increment, so the tag is the Integer index of the text now shown.
            setTag(mCurPosition);
            setText(mMessages.get(mCurPosition));
            mCurPosition++;
            postDelayed(this, INTERVAL);
        }
    };

    public UpDownTextSwitcher(Context context) {
        this(context, null);
    }

    public UpDownTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(14);
            return tv;
        });
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: the in animation moves from 1 to 0 and the
     * out animation from 0 to -1, each in 300 ms.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public void setMessage(ArrayList<String> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        mCurPosition = 0;
    }

    public void setCurPosition(int position) {
        mCurPosition = position;
    }

    public void startAutoPlay() {
        removeCallbacks(mNext);
        // With zero or one message nothing is posted, and the first change comes one full interval
        // after the call.
        if (mMessages.size() > 1) {
            postDelayed(mNext, INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNext);
    }
}
