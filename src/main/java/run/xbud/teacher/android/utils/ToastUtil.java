/*
 * Shows short toasts with a custom layout, built on the application context, in three modes.
 * show() inflates a fresh toast on every call. showToast() and showSuccessToast() each keep one
 * static Toast: it is created on first use, and later calls only update its text (and, for the
 * success toast, its animation) before showing it again. Both cached toasts are shared by every
 * caller in the process, so the text set last is what appears.
 */
package run.xbud.teacher.android.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.XBUDApplication;
import run.xbud.teacher.android.view.CircleDoneSuccessView;

public class ToastUtil {
    /**
     * Lazily created caches: mToast backs showToast and mSuccessToast backs showSuccessToast. Each
     * stays null until the first call of its method and is never reset here.
     */
    private static Toast mToast, mSuccessToast;

    public static void show(String info) {
        toast(info);
    }

    /**
     * Resolves the string resource through the application before taking the shared path, so info
     * must be a valid string resource id.
     */
    public static void show(int info) {
        toast(XBUDApplication.getInstance().getText(info).toString());
    }

    /**
     * Builds a new layout_toast view and a new Toast on each call, so nothing is cached and rapid
     * calls produce separate toasts.
     */
    private static void toast(String info) {
        View v = LayoutInflater.from(XBUDApplication.getInstance()).inflate(R.layout.layout_toast,
                null);
        TextView tvToast = (TextView) v.findViewById(R.id.tv_toast);
        tvToast.setText(info);
        Toast toast = new Toast(XBUDApplication.getInstance());
        // Centered horizontally and offset 300 pixels along y. showToast uses the same placement,
        // so the two kinds look identical.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * On the first call the text goes into the freshly inflated view. On later calls the existing
     * view is found again through getView(), and only its text and duration are refreshed before
     * show().
     */
    public static void showToast(String text) {
        if (mToast == null) {
            View v = LayoutInflater.from(XBUDApplication.getInstance()).inflate(R.layout.layout_toast,
                    null);
            TextView tvToast = (TextView) v.findViewById(R.id.tv_toast);
            tvToast.setText(text);
            mToast = new Toast(XBUDApplication.getInstance());
            mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(v);
        } else {
            TextView tvToast = (TextView) mToast.getView().findViewById(R.id.tv_toast);
            tvToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(int resId) {
        if (mToast == null) {
            View v = LayoutInflater.from(XBUDApplication.getInstance()).inflate(R.layout.layout_toast,
                    null);
            TextView tvToast = (TextView) v.findViewById(R.id.tv_toast);
            tvToast.setText(resId);
            mToast = new Toast(XBUDApplication.getInstance());
            mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(v);
        } else {
            TextView tvToast = (TextView) mToast.getView().findViewById(R.id.tv_toast);
            // If the cached view has no tv_toast, the method returns without showing anything.
            if (tvToast == null) return;
            tvToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Uses layout_toast_success with a CircleDoneSuccessView. isSuccess picks the hook animation
     * when true and the cross animation when false. The toast is placed with a zero y offset,
     * unlike the plain toasts.
     */
    public static void showSuccessToast(String text, boolean isSuccess) {
        if (mSuccessToast == null) {
            View v = LayoutInflater.from(XBUDApplication.getInstance()).inflate(R.layout.layout_toast_success,
                    null);
            TextView tvToast = (TextView) v.findViewById(R.id.tv_toast);
            CircleDoneSuccessView doneSuccessView = (CircleDoneSuccessView) v.findViewById(R.id.toast_success);
            tvToast.setText(text);
            mSuccessToast = new Toast(XBUDApplication.getInstance());
            mSuccessToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            mSuccessToast.setDuration(Toast.LENGTH_SHORT);
            mSuccessToast.setView(v);
            // On first creation the animation starts right after the view is attached, before the
            // toast is shown.
            if (isSuccess)
                doneSuccessView.startHookAnimator();
            else
                doneSuccessView.startCrossAnimator();
        } else {
            CircleDoneSuccessView doneSuccessView = (CircleDoneSuccessView) mSuccessToast.getView().findViewById(R.id.toast_success);
            // Without the animator view, the cached success toast is neither updated nor shown.
            if (doneSuccessView == null) return;
            if (isSuccess)
                doneSuccessView.startHookAnimator();
            else
                doneSuccessView.startCrossAnimator();
            TextView tvToast = (TextView) mSuccessToast.getView().findViewById(R.id.tv_toast);
            tvToast.setText(text);
            mSuccessToast.setDuration(Toast.LENGTH_SHORT);
        }
        mSuccessToast.show();
    }
}
