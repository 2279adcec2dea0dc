/*
 * A dialog fragment in which a reviewer picks one of three rejection reasons and may add free text
 * before submitting. The three rows share setData(), which highlights the chosen row's icon and
 * records the type. Submit refuses to close until a type is picked, then dismisses and reports the
 * type and trimmed text to the registered OnChooseListener. Back-press and outside touches are
 * blocked, so only the cancel and submit buttons close it.
 */
package run.xbud.teacher.android.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.ToastUtil;

public class CheckRunUnPassDialog extends DialogFragment {
    /**
     * Row icons indexed 0 for speed, 1 for step and 2 for other, matching the argument of setData.
     */
    private ImageView[] iv = new ImageView[3];
    /**
     * -1 means nothing is chosen yet; after a selection it holds 1 to 3.
     */
    private int mType = -1;
    private String mReason = "";
    /**
     * Set through setOnClickListener. When null, submit still dismisses but reports nothing.
     */
    public OnChooseListener mListener;

    public void setOnClickListener(OnChooseListener listener) {
        this.mListener = listener;
    }

    public static CheckRunUnPassDialog newInstance() {
        return new CheckRunUnPassDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style with the BaseDialog theme; setCancelable(false) makes back-press do
        // nothing.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BaseDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_check_run_unpass_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout llSpeed = view.findViewById(R.id.llSpeedAbnormal);
        LinearLayout llStep = view.findViewById(R.id.llStepAbnormal);
        LinearLayout llUnKnow = view.findViewById(R.id.llUnKnow);
        iv[0] = view.findViewById(R.id.ivSpeed);
        iv[1] = view.findViewById(R.id.ivStep);
        iv[2] = view.findViewById(R.id.ivUnKnow);
        final EditText etReason = view.findViewById(R.id.etReason);
        final TextView tvReasonNum = view.findViewById(R.id.tvReasonNum);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length as "n/50" after every edit, so 12 characters display "12/50".
                // This watcher only displays the count.
                int length = s.length();
                tvReasonNum.setText(String.format(Locale.getDefault(), "%d/50", length));
            }
        });
        //速度异常
        llSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData(0);
            }
        });
        //步数异常
        llStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData(1);
            }
        });
        //其他情况
        llUnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData(2);
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //提交
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is read before the type check and may be empty; only the type is
                // required.
                mReason = etReason.getText().toString().trim();
                if (mType == -1) {
                    ToastUtil.show("请选择原因");
                    return;
                }
                // Dismissal comes before the callback, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (mListener != null) {
                    mListener.onClickListener(mType, mReason);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so getDialog() can also block dismissal by outside touch.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Resets all three icons to unselected, then marks only the one at index type.
     */
    private void setData(int type) {
        for (int i = 0; i < 3; i++) {
            iv[i].setImageResource(R.drawable.school_unselect);
            if (i == type) {
                iv[i].setImageResource(R.drawable.school_select);
            }
        }
        // Stored one-based: tapping the step row calls setData(1), which gives mType 2, the value
        // the listener later receives.
        mType = type + 1;
    }


    public interface OnChooseListener {
        void onClickListener(int type, String reason);
    }
}
