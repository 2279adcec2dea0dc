/*
 * Builds a confirm dialog from an inflated layout through chained setters, with an optional title,
 * message, negative button and positive button. builder() must run first, because it inflates the
 * view, creates the Dialog and fills the view fields that every setter and show rely on. Each
 * button setter makes its button and a divider visible and wires a click that dismisses the dialog
 * before calling the caller's listener. show does nothing when the context is an Activity that is
 * finishing.
 */
package run.xbud.teacher.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import run.xbud.teacher.android.R;

public class MyConfirmDialog {
	private Context context;

	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView tvTitle;
	private TextView tvMsg;
	private TextView tvNeg;
	private TextView tvPos;

	private View v_line1;
	private View v_line2;

	private LinearLayout linBtn;
	private Display display;

	public MyConfirmDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is kept so builder() can size the dialog relative to the screen width.
		display = windowManager.getDefaultDisplay();
	}

	public MyConfirmDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog, null);
		// 获取自定义Dialog布局中的控件
		lLayout_bg = view.findViewById(R.id.lLayout_bg);
		tvTitle = view.findViewById(R.id.tv_title);
		tvMsg = view.findViewById(R.id.tv_msg);
		tvNeg = view.findViewById(R.id.tv_neg);
		tvPos = view.findViewById(R.id.tv_pos);
		v_line1 = view.findViewById(R.id.v_line_1);
		v_line2 = view.findViewById(R.id.v_line_2);

		linBtn = view.findViewById(R.id.lin_btn);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.746), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public MyConfirmDialog setTitle(int resId) {
		// Setting a title also makes its view visible, so the title shows only once one of these
		// setters is called.
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(resId);
		return this;
	}
	public MyConfirmDialog setTitle(String title) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		return this;
	}

	public MyConfirmDialog setMsg(String msg) {
		tvMsg.setVisibility(View.VISIBLE);
		tvMsg.setText(msg);
		return this;
	}

	public MyConfirmDialog setMsg(int resId) {
		tvMsg.setVisibility(View.VISIBLE);
		tvMsg.setText(resId);
		return this;
	}

	public MyConfirmDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public MyConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public MyConfirmDialog setNegative(String name,
			final View.OnClickListener listener) {
		// A color of -1 means the text color is left unchanged.
		return setNegative(name, -1, listener);
	}

	public MyConfirmDialog setNegative(int name,
							final View.OnClickListener listener) {
		return setNegative(name, -1, listener);
	}

	public MyConfirmDialog setNegative(int name, int color,
			final View.OnClickListener listener) {
		// The string resource is resolved here, and the call then goes to the String overload.
		return setNegative(context.getString(name), color, listener);
	}

	public MyConfirmDialog setNegative(String name, int color,
			final View.OnClickListener listener) {
		linBtn.setVisibility(View.VISIBLE);
		v_line1.setVisibility(View.VISIBLE);
		tvNeg.setVisibility(View.VISIBLE);
		// The color is a resource id, resolved through ContextCompat before it is applied.
		if (color != -1) {
			tvNeg.setTextColor(ContextCompat.getColor(context, color));
		}
		tvNeg.setText(name);
		tvNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closing.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public MyConfirmDialog setPositive( int name,
			final View.OnClickListener listener) {
		return setPositive(context.getString(name), listener);
	}

	public MyConfirmDialog setPositive( String name,
			final View.OnClickListener listener) {
		linBtn.setVisibility(View.VISIBLE);
		// The divider is chosen from tvNeg's visibility at call time, so the result depends on
		// whether setNegative ran before this.
		if (tvNeg.getVisibility() == View.VISIBLE) {
			v_line2.setVisibility(View.VISIBLE);
		} else {
			v_line1.setVisibility(View.VISIBLE);
		}
		tvPos.setVisibility(View.VISIBLE);
		tvPos.setText(name);
		tvPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public MyConfirmDialog setCancelListener(
			DialogInterface.OnCancelListener onCancelListener) {
		dialog.setOnCancelListener(onCancelListener);
		return this;
	}

	public MyConfirmDialog setDismissListener(
			DialogInterface.OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(onDismissListener);
		return this;
	}


	public void show() {
		// Only Activity contexts are checked; with any other context, show proceeds directly.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void cancel() {
		// Unlike dismiss and isShowing, cancel tolerates builder() never having run; Dialog.cancel
		// also triggers any cancel listener set via setCancelListener.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
