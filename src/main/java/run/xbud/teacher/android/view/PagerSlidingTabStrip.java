/*
 * Tab strip with one equal-width TextView per page of a ViewPager, kept in step both ways: tapping
 * a tab sets the pager's current item, and the pager's page-selected callback highlights that tab.
 * The tabs reflect the adapter's count and titles at the time setViewPager runs. setViewPager
 * needs the pager to have an adapter already.
 */
package run.xbud.teacher.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import run.xbud.teacher.android.R;

/**
 * One tab per page title of the pager; a tab click selects its page and the current page's tab
 * is highlighted.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager mPager;
    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter().getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Removing the listener first keeps a single registration when setViewPager is called
        // again with the same pager.
        pager.removeOnPageChangeListener(mListener);
        pager.addOnPageChangeListener(mListener);
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is taken to be a TextView, as setViewPager builds them.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.colorPrimary : R.color.text_color_major));
        }
    }
}
