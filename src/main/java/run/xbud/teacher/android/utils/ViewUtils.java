/*
 * Configures web views, measures the navigation bar, and paints a round badge behind text, with a
 * colour chosen from a fixed palette by the text's hash.
 */
package run.xbud.teacher.android.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class ViewUtils {

    private static final int[] BADGE_COLORS = {0xFF4A90E2, 0xFF50C878, 0xFFF5A623, 0xFFE57373, 0xFF9575CD};

    public static void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Compares usable height with real height; only the heights are compared, and any
        // difference counts as a shown bar.
        return realSize.y != size.y;
    }

    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An identifier of 0 means the platform defines no such dimension, so the height is 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void setTvBackgroundColor(TextView textView, String text) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The remainder is taken before abs, so negative hashes still give 0 to 4 (-7 % 5 = -2,
        // abs 2); equal texts always get the same colour.
        drawable.setColor(BADGE_COLORS[Math.abs(text.hashCode() % BADGE_COLORS.length)]);
        textView.setBackground(drawable);
    }
}
