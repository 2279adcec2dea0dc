/*
 * A bottom sheet with a single wheel listing years from the current one back eight years; it
 * reports the picked year on confirm. builder() creates the view, the year list and the window,
 * and must run before show(). onItemSelected keeps mGrade in step with the wheel. show() attaches
 * the OK action only if a listener was set beforehand.
 */
package run.xbud.teacher.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.DateUtil;

/**
 * 年级选择dialog
 */

public class GradeSelectDialog implements WheelPicker.OnItemSelectedListener {
    private Dialog dialog;
    private OnSureListener mListener;
    private Display display;
    private Context mContext;
    private int dialogHeight;
    private WheelPicker mGradePicker;
    private int mGrade;
    private TextView mTvOk;

    public GradeSelectDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dialogHeight = (int) (display.getHeight() * 0.39);
    }

    public GradeSelectDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_grade_select, null);
        view.setMinimumWidth(display.getWidth());
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mGradePicker = view.findViewById(R.id.gradePicker);
        // Nine entries in descending order: with current year Y, the wheel shows Y, Y-1, down to
        // Y-8.
        List<Integer> years = new ArrayList<>();
        for (int i = DateUtil.getCurrentYear(); i >= DateUtil.getCurrentYear() - 8; i--)
            years.add(i);
        mGradePicker.setData(years);
        mGradePicker.setOnItemSelectedListener(this);
        // Matches the wheel's first item, so confirming without scrolling yields the current year.
        mGrade = DateUtil.getCurrentYear();
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle2);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = dialogHeight;
        dialogWindow.setAttributes(lp);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Reads the value at the wheel's current position rather than using the data argument. The
        // list holds only Integer values, so the cast succeeds.
        mGrade = (Integer) picker.getData().get(mGradePicker.getCurrentItemPosition());
    }

    public GradeSelectDialog setOnSelectListener(OnSureListener listener) {
        this.mListener = listener;
        return this;
    }

    public void show() {
        if (mListener != null)
            mTvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the year first and then closes the sheet, unlike the date sheet,
                    // which stays open after OK.
                    mListener.onSureListener(mGrade);
                    dialog.dismiss();
                }
            });
        dialog.show();
    }

    public interface OnSureListener {
        void onSureListener(int grade);
    }
}
