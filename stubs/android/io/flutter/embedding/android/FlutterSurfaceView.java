// Stand-in for the Flutter embedding's FlutterSurfaceView: a text view the stand-in fragment writes the shown route into.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterSurfaceView extends TextView {
    public FlutterSurfaceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
