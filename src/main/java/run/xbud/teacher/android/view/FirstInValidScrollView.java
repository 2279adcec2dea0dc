package run.xbud.teacher.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose content's first child is a blank spacer: touches that start on it are not
 * taken, so they reach the view underneath.
 */
public class FirstInValidScrollView extends ScrollView {

    public FirstInValidScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0 && ev.getY() + getScrollY() < content.getTop() + content.getChildAt(0).getBottom()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
