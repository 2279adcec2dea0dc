// Stand-in for the Tencent X5 TbsReaderView document renderer: shows the opened file's name; no document is rendered.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /**
     * This always returns true; the real view returns false for file types its reader cannot open.
     */
    public boolean preOpen(String fileType, boolean isForceNotUseReader) {
        return true;
    }

    public void openFile(Bundle bundle) {
        TextView nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setText(new File(bundle.getString("filePath")).getName());
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
