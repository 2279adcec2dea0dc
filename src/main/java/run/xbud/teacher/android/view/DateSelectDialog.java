/*
 * A bottom sheet with a wheel date picker that reports the chosen date as a DateUtil string plus
 * epoch milliseconds. builder() must run first. It inflates the view, defaults the selection to
 * now, sizes the window and keeps mPickerTime and mDate in step with the wheel. show() wires the
 * OK button to whatever listener is registered at that moment, so setOnSelectListener() has to
 * come before show().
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

import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.DateUtil;
import run.xbud.teacher.android.utils.DensityUtil;

public class DateSelectDialog {
    private Dialog dialog;
    private OnSureListener mListener;
    private Display display;
    private Context mContext;
    private int dialogHeight;
    private WheelDatePicker mPicker;
    private long mPickerTime;
    private String mDate;
    private TextView mTvOk;

    public DateSelectDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Sheet height is 39% of the screen height, truncated: 2000 pixels gives 780.
        dialogHeight = (int) (display.getHeight() * 0.39);
    }

    public DateSelectDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_date_select, null);
        // The minimum width is the full display width, so the sheet spans the screen; below, it is
        // anchored bottom-left with zero offsets.
        view.setMinimumWidth(display.getWidth());
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        mTvOk = view.findViewById(R.id.tv_ok);
        mPicker = view.findViewById(R.id.datePicker);
        mPicker.setSelectedItemTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        mPicker.setItemTextColor(ContextCompat.getColor(mContext, R.color.divider_color));
        mPicker.setItemTextSize(DensityUtil.dip2px(14.0F));
        // Both defaults reflect the present moment, so confirming without moving the wheel reports
        // today's date and the current time.
        mPickerTime = System.currentTimeMillis();
        mDate = DateUtil.getCurYYMMDD();
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle2);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = dialogHeight;
        dialogWindow.setAttributes(lp);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        mPicker.setOnDateSelectedListener((picker, date) -> {
            mPickerTime = date.getTime();
            // mPickerTime comes from the picker's Date, while mDate is rebuilt from the wheel's
            // current year, month and day.
            mDate = DateUtil.getYYMMDD(picker.getCurrentYear(), picker.getCurrentMonth(), picker.getCurrentDay());
        });
        return this;
    }

    public DateSelectDialog setOnSelectListener(OnSureListener listener) {
        this.mListener = listener;
        return this;
    }

    public DateSelectDialog setYearStart(int yearStart) {
        mPicker.setYearStart(yearStart);
        return this;
    }

    /**
     * Moves the wheel to today; requires builder() to have run.
     */
    public DateSelectDialog setCurrentDate() {
        mPicker.setYear(DateUtil.getCurrentYear());
        mPicker.setMonth(DateUtil.getCurrentMonth());
        mPicker.setSelectedDay(DateUtil.getCurrentDay());
        return this;
    }

    public void show() {
        if (mListener != null)
            mTvOk.setOnClickListener(v -> mListener.onSureListener(mDate, mPickerTime));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnSureListener {
        void onSureListener(String date, long millis);
    }
}
