/*
 * Builds a centered dialog for changing a record's review result, in a pass or a fail variant
 * chosen at build time. The constructor only captures the display. builder() inflates the view,
 * wires every field and creates the Dialog, so it must run before any setter, show() or dismiss().
 * In the fail variant, clickable tag buttons append reasons into an edit box, and the positive
 * button hands the entered text to its listener. Each setter returns this for chaining.
 */
package run.xbud.teacher.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.DensityUtil;

public class AIAppealDialog {
  private final Context context;
  private Dialog dialog;
  private TextView tvMsg, tvNeg, tvPos;
  private final Display display;
  private LinearLayout tagsLayout;
  private EditText edtReason;

  public AIAppealDialog(Context context) {
    this.context = context;
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    display = windowManager.getDefaultDisplay();
  }

  public AIAppealDialog builder(boolean isPass) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_ai_appeal_dialog, null);
    LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
    tvMsg = (TextView) view.findViewById(R.id.tv_msg);
    tvNeg = (TextView) view.findViewById(R.id.tv_neg);
    tvPos = (TextView) view.findViewById(R.id.tv_pos);
    tagsLayout = view.findViewById(R.id.tagsLayout);
    edtReason = view.findViewById(R.id.edtReason);
    // The fail variant shows the tags and the reason box. The pass variant hides both and gives
    // the message a 100dp height instead of 20dp, so the prompt fills the freed space.
    tagsLayout.setVisibility(isPass ? View.GONE : View.VISIBLE);
    edtReason.setVisibility(isPass ? View.GONE : View.VISIBLE);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
    layoutParams.height = DensityUtil.dip2px(isPass ? 100.0F : 20.0F);
    tvMsg.setText(isPass ? "是否将该运动记录改为审核通过" : "请填写不通过的原因");

    dialog = new Dialog(context, R.style.AlertDialogStyle);
    dialog.setContentView(view);

    // Content width is 74.6% of the screen width, truncated: a 1080-pixel-wide display gives 805
    // pixels. Height wraps the content.
    lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.746), FrameLayout.LayoutParams.WRAP_CONTENT));
    return this;
  }

  /**
   * Replaces the prompt text chosen in builder().
   */
  public AIAppealDialog setMsg(String msg) {
    tvMsg.setVisibility(View.VISIBLE);
    tvMsg.setText(msg);
    return this;
  }

  public AIAppealDialog setMsg(int resId) {
    tvMsg.setVisibility(View.VISIBLE);
    tvMsg.setText(resId);
    return this;
  }

  /**
   * Null or empty input leaves the existing tags untouched. Otherwise every current tag button is
   * replaced by one button per non-empty comma-separated piece, so "a,,b" yields two buttons.
   */
  public AIAppealDialog setTags(String tags) {
    if (null == tags || TextUtils.isEmpty(tags)) return this;
    tagsLayout.removeAllViews();
    String[] tagList = tags.split(",");
    int width = tagsLayout.getWidth() / tagList.length;
    for (String tag : tagList) {
      if (!TextUtils.isEmpty(tag))
        tagsLayout.addView(createTagButton(tag));
    }
    return this;
  }

  public AIAppealDialog setCancelable(boolean cancel) {
    dialog.setCancelable(cancel);
    return this;
  }

  public AIAppealDialog setCanceledOnTouchOutside(boolean cancel) {
    dialog.setCanceledOnTouchOutside(cancel);
    return this;
  }

  public AIAppealDialog setNegative(String text, final View.OnClickListener listener) {
    return setNegative(text, -1, listener);
  }

  public AIAppealDialog setNegative(int resId, final View.OnClickListener listener) {
    return setNegative(resId, -1, listener);
  }

  /**
   * textColor is a color resource id resolved with ContextCompat. The value -1, which the two
   * shorter overloads pass, keeps the layout's color.
   */
  public AIAppealDialog setNegative(int resId, int textColor, final View.OnClickListener listener) {
    return setNegative(context.getString(resId), textColor, listener);
  }

  public AIAppealDialog setNegative(String text, int textColor, final View.OnClickListener listener) {
    tvNeg.setVisibility(View.VISIBLE);
    if (textColor != -1)
      tvNeg.setTextColor(ContextCompat.getColor(context, textColor));
    tvNeg.setText(text);
    // The dialog is dismissed before the listener runs; a null listener just closes it.
    tvNeg.setOnClickListener(v -> {
        dialog.dismiss();
        if (listener != null) {
          listener.onClick(v);
        }
    });
    return this;
  }

  public AIAppealDialog setPositive(int resId, final View.OnClickListener listener) {
    return setPositive(context.getString(resId), listener);
  }

  public AIAppealDialog setPositive(String content, final View.OnClickListener listener) {
    tvPos.setVisibility(View.VISIBLE);
    tvPos.setText(content);
    // In the fail variant the tag holds the EditText's Editable rather than a String, so listeners
    // should call toString(). In the pass variant no tag is set here, and with a null listener the
    // reason is never read.
    tvPos.setOnClickListener(v -> {
        dialog.dismiss();
        if (listener != null) {
          // hand the entered reason to the listener through the clicked view's tag
          if (edtReason.getVisibility() == View.VISIBLE)
            v.setTag(edtReason.getText());
          listener.onClick(v);
        }
    });
    return this;
  }

  public AIAppealDialog setCancelListener(DialogInterface.OnCancelListener listener) {
    dialog.setOnCancelListener(listener);
    return this;
  }

  public AIAppealDialog setDismissListener(DialogInterface.OnDismissListener listener) {
    dialog.setOnDismissListener(listener);
    return this;
  }


  public void show() {
    // Skips showing when the context is an Activity that is already finishing, so no window is
    // attached to an Activity that is going away.
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      return;
    }
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  /**
   * Unlike dismiss() and isShowing(), this checks for null and so can be called before builder().
   */
  public void cancel() {
    if (dialog != null)
      dialog.cancel();
  }

  public boolean isShowing() {
    return dialog.isShowing();
  }

  /**
   * Each button gets zero width and weight 1, so all buttons split the row equally, with 5dp side
   * margins and 36dp height. A click appends the tag to the trimmed reason: empty text becomes
   * "late", and "late" plus tag "fast" becomes "late,fast". Repeated clicks add duplicates.
   */
  private Button createTagButton(final String tag) {
    int padding = DensityUtil.dip2px(5.0F);
    Button btn = new Button(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(36.0F));
    params.rightMargin = padding;
    params.leftMargin = padding;
    params.weight = 1;
    btn.setLayoutParams(params);
    btn.setPadding(padding, 0, padding, 0);
    btn.setGravity(Gravity.CENTER);
    btn.setBackgroundResource(R.drawable.shape_stroke_gray_solid_white_radius_8);
    btn.setText(tag);
    btn.setOnClickListener(v -> {
        String text = edtReason.getText().toString().trim();
        if (TextUtils.isEmpty(text))
          text = tag;
        else
          text = text + "," + tag;
        edtReason.setText(text);
    });
    return btn;
  }

}
