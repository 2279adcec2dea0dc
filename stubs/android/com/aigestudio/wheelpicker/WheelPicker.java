// Stand-in for the aigestudio WheelPicker: shows the selected item between an up and a down arrow that move the selection.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends LinearLayout {
    private final TextView upView;
    private final TextView itemView;
    private final TextView downView;
    private List data = new ArrayList();
    private int position;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        upView = arrow(context, "\u25B2", -1);
        itemView = new TextView(context);
        itemView.setGravity(Gravity.CENTER);
        addView(itemView);
        downView = arrow(context, "\u25BC", 1);
    }

    private TextView arrow(Context context, String text, int step) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> select(position + step));
        addView(view);
        return view;
    }

    private void select(int newPosition) {
        if (newPosition < 0 || newPosition >= data.size() || newPosition == position) {
            return;
        }
        setSelectedItemPosition(newPosition);
        if (listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(position);
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        itemView.setText(data.isEmpty() ? "" : String.valueOf(data.get(this.position)));
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemTextColor(int color) {
        itemView.setTextColor(color);
    }

    /**
     * Only the two arrows take this colour, since no other items are shown; in the real wheel it
     * colours the unselected items around the selected one.
     */
    public void setItemTextColor(int color) {
        upView.setTextColor(color);
        downView.setTextColor(color);
    }

    public void setItemTextSize(int size) {
        upView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        downView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
