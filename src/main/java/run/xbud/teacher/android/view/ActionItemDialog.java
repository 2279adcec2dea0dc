/*
 * Builds a bottom sheet in code. builder creates a hidden title row, a column for items and a
 * cancel row separated by a gap, then wraps them in a Dialog. setTitle, setCancelable,
 * setCanceledOnTouchOutside and addSheetItem all act on what builder created, so they throw
 * NullPointerException if called first. Each item reports its 1-based index to its listener and
 * then closes the sheet.
 */
package run.xbud.teacher.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.DensityUtil;

/**
 * Bottom action sheet with a chained builder; builder() must run first.
 */
public class ActionItemDialog {
	private Context context;
	private Dialog dialog;
	private TextView tvTitle;
	/**
	 * Holds only the added items, so its child count gives the index of the next item.
	 */
	private LinearLayout lLayout_content;

	public ActionItemDialog(Context context) {
		this.context = context;
	}

	public ActionItemDialog builder() {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.parseColor("#F5F5F5"));
		// The title row is always created but starts hidden; setTitle shows it.
		tvTitle = item("");
		tvTitle.setTextColor(Color.parseColor("#999999"));
		tvTitle.setVisibility(View.GONE);
		view.addView(tvTitle);
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		view.addView(lLayout_content);
		TextView tvCancel = item("取消");
		// dialog is assigned later in builder, but the listener reads it only when clicked, by
		// which time it is set.
		tvCancel.setOnClickListener(v -> dialog.dismiss());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50));
		// The 8 dp margin shows the grey background as a gap above the cancel row.
		params.topMargin = DensityUtil.dip2px(8);
		view.addView(tvCancel, params);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity with full width and wrapped height pins the sheet to the lower edge of
		// the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView item(String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(DensityUtil.dip2px(50));
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(16);
		tv.setText(text);
		return tv;
	}

	public ActionItemDialog setTitle(String title) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		return this;
	}

	public ActionItemDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionItemDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionItemDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The index is fixed when the item is added: the first item gets 1 and the second gets 2.
		final int which = lLayout_content.getChildCount() + 1;
		TextView tv = item(strItem);
		tv.setTextColor(Color.parseColor(color.getName()));
		tv.setOnClickListener(v -> {
			// A null listener is allowed; the sheet still closes.
			if (listener != null) {
				listener.onClick(which);
			}
			dialog.dismiss();
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 1 px margin lets the grey background show as a hairline between items.
		params.topMargin = 1;
		lLayout_content.addView(tv, params);
		return this;
	}

	public void show() {
		// Showing a dialog on a finishing activity's window can throw, so the call is skipped in
		// that case.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Each constant holds a hex colour string that Color.parseColor reads.
		 */
		Black("#333333");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
