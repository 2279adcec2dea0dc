/*
 * Shows a dialog pinned to the bottom of the screen with four wheels, for a start hour and minute
 * and an end hour and minute, and reports the chosen range to a listener as two hour:minute
 * strings. builder inflates the view, fills the wheels and works out a default range from the
 * current clock. setCurrentTime then scrolls the wheels to that default, and show attaches the OK
 * button to the listener. Wheel changes update the mStartTxt and mEndTxt fields, which setTime
 * joins into the strings passed to OnSureListener. builder must run before setCurrentTime and
 * show, because both use the views and the dialog it creates.
 */
package run.xbud.teacher.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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

public class TimeSelectDialog implements WheelPicker.OnItemSelectedListener {
    private Context mContext;
    private Dialog dialog;

    private Display display;
    /**
     * Set in the constructor to 39% of the display height and applied to the window in builder; a
     * 2000-pixel-tall display gives 780.
     */
    private int dialogHeight;

    private TextView mTvOk;
    private WheelPicker mStartH, mStartM, mEndH, mEndM;

    /**
     * Default hours chosen in builder and later restored as wheel positions by mRunnable. Using
     * them as positions works because hour wheel position i holds the value i.
     */
    private int mStartHour, mEndHour;
    /**
     * Values currently selected on the wheels, updated by onItemSelected and read by setTime.
     */
    private int mStartTxtH, mStartTxtM, mEndTxtH, mEndTxtM;

    private String mStartTime, mEndTime;

    private OnSureListener mListener;

    public TimeSelectDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dialogHeight = (int) (display.getHeight() * 0.39);
    }

    public TimeSelectDialog builder() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_time_select, null);
        view.setMinimumWidth(display.getWidth());

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        mTvOk = view.findViewById(R.id.tv_ok);
        mStartH = view.findViewById(R.id.startH);
        mStartM = view.findViewById(R.id.startM);
        mEndH = view.findViewById(R.id.endH);
        mEndM = view.findViewById(R.id.endM);

        // Position equals value in both lists (0–23 and 0–59), so a position can also be used as
        // an hour or minute.
        List<Integer> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(i);
        }

        List<Integer> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(i);
        }
        mStartH.setData(hours);
        mStartM.setData(minutes);
        mEndH.setData(hours);
        mEndM.setData(minutes);
        mStartH.setOnItemSelectedListener(this);
        mStartM.setOnItemSelectedListener(this);
        mEndH.setOnItemSelectedListener(this);
        mEndM.setOnItemSelectedListener(this);

        // When the current hour has minutes past it, the default start is the next full hour;
        // otherwise it is the current hour. The end is four hours after the start, or 0 if that
        // would go past 23.
        mStartHour = DateUtil.getCurrentHour();
        // Traces: 14:30 gives 15 to 19, 22:10 gives 23 to 0, 23:05 gives 0 to 0, 21:00 gives 21 to
        // 0, and 10:00 gives 10 to 14.
        if (DateUtil.getCurrentMinute() > 0) {
            if (mStartHour + 1 > 23) {
                mStartHour = 0;
                mEndHour = 0;
            } else {
                if (mStartHour + 5 > 23) {
                    mStartHour += 1;
                    mEndHour = 0;
                } else {
                    mStartHour += 1;
                    mEndHour = mStartHour + 4;
                }
            }
        } else {
            if (mStartHour > 19) {
                mEndHour = 0;
            } else {
                mEndHour = mStartHour + 4;
            }
        }
        mStartTxtH = mStartHour;
        mStartTxtM = 0;
        mEndTxtH = mEndHour;
        mEndTxtM = 0;

        // Sets the strings from the defaults so they are filled even before any wheel event.
        setTime();
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle2);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Together with lp.x and lp.y set to 0, this places the window at the bottom-left corner.
        // The minimum width of the view set above makes it span the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = dialogHeight;
        dialogWindow.setAttributes(lp);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Chooses which value to store by the view id of the picker. The value is read from that
        // picker's current position in its own data list.
        switch (picker.getId()) {
            case R.id.endH:
                mEndTxtH = (Integer) mEndH.getData().get(mEndH.getCurrentItemPosition());
                break;
            case R.id.endM:
                mEndTxtM = (Integer) mEndM.getData().get(mEndM.getCurrentItemPosition());
                break;
            case R.id.startH:
                mStartTxtH = (Integer) mStartH.getData().get(mStartH.getCurrentItemPosition());
                break;
            case R.id.startM:
                mStartTxtM = (Integer) mStartM.getData().get(mStartM.getCurrentItemPosition());
                break;
            default:
                break;
        }
    }

    private void setTime() {
        mStartTime = DateUtil.add0(mStartTxtH) + ":" + DateUtil.add0(mStartTxtM);
        mEndTime = DateUtil.add0(mEndTxtH) + ":" + DateUtil.add0(mEndTxtM);
    }

    public interface OnSureListener {
        void onSureListener(String startT, String endT);
    }

    public TimeSelectDialog setOnSelectListener(
            OnSureListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Created when the dialog object is created, so it posts to the looper of the thread that
     * constructed the dialog.
     */
    private Handler mHandler = new Handler();

    public TimeSelectDialog setCurrentTime() {
        // Scrolls the wheels 17 ms after the call rather than at once. It needs builder to have
        // run first, or the picker fields are null.
        mHandler.postDelayed(mRunnable,17);
        return this;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mStartH.setSelectedItemPosition(mStartHour);
            mStartM.setSelectedItemPosition(0);
            mEndH.setSelectedItemPosition(mEndHour);
            mEndM.setSelectedItemPosition(0);
        }
    };

    public void show() {
        // The OK click is only attached when a listener has been set before show. Otherwise this
        // code gives the OK button no handler.
        if (mListener != null) {
            mTvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the strings at click time so they match the latest wheel
                    // selections.
                    setTime();
                    mListener.onSureListener(mStartTime, mEndTime);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
