/*
 * FrameLayout that swaps its content children for one centred state TextView holding loading,
 * empty or error text. showState creates that view on first use, hides each visible content child
 * and records it in mHidden. showContent makes just those children visible again and hides the
 * state view, so children that were already hidden before a state was shown stay hidden.
 */
package run.xbud.teacher.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its content children and shows a loading, empty or error state in their place.
 */
public class LoadingEmptyLayout extends FrameLayout {

    private TextView mStateView;
    private final List<View> mHidden = new ArrayList<>();

    public LoadingEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        for (View v : mHidden) {
            v.setVisibility(VISIBLE);
        }
        mHidden.clear();
        if (mStateView != null) {
            mStateView.setVisibility(GONE);
        }
    }

    public void showLoading() {
        showState(null, "加载中...", null);
    }

    public void showEmpty(Drawable icon, String title, String message) {
        showState(icon, join(title, message), null);
    }

    public void showError(Drawable icon, String title, String message, String button, OnClickListener retry) {
        showState(icon, join(join(title, message), button), retry);
    }

    /**
     * True until a state is first shown, and true again after showContent.
     */
    public boolean isContent() {
        return mStateView == null || mStateView.getVisibility() != VISIBLE;
    }

    /**
     * Drops an empty or null part: join("A", "") gives "A", and join("A", "B") gives A, a newline,
     * then B.
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) return second;
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }

    private void showState(Drawable icon, String text, OnClickListener listener) {
        if (mStateView == null) {
            mStateView = new TextView(getContext());
            mStateView.setGravity(Gravity.CENTER);
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A second state in a row finds the content already GONE, so mHidden gets no
            // duplicates.
            if (child != mStateView && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                mHidden.add(child);
            }
        }
        mStateView.setText(text);
        mStateView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        mStateView.setOnClickListener(listener);
        // Passing null to setOnClickListener keeps the clickable flag left by an earlier error
        // state, so it is reset here.
        mStateView.setClickable(listener != null);
        mStateView.setVisibility(VISIBLE);
    }
}
