/*
 * Adds a gap of the given pixel height above every row except the first and paints it light grey,
 * so the rows appear separated by bands.
 */
package run.xbud.teacher.android.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A light gap of the given height (px) between rows.
 */
public class DividerItemBigDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public DividerItemBigDecoration(int height) {
        mHeight = height;
        mPaint.setColor(Color.parseColor("#F5F5F5"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1, for a view being removed) get no offset, so no gap sits
        // above the first row.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Visits only attached children; each one past the first gets a band from mHeight px above
        // its top down to its top, inside the parent's horizontal padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                c.drawRect(parent.getPaddingLeft(), child.getTop() - mHeight, parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
            }
        }
    }
}
