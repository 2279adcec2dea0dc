// Stand-in for the Flutter embedding's FlutterFragment: no Dart runs; on start it asks the host for its route on the "xbud.run.flutter/native" channel (method "getRoute") and shows the answer.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;
    private FlutterSurfaceView surfaceView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The real fragment takes its engine from the host or a cache, or creates one that runs
        // Dart code; here a bare engine is made once and kept across re-attaches.
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        surfaceView = new FlutterSurfaceView(inflater.getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        onFlutterSurfaceViewCreated(surfaceView);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        new MethodChannel(flutterEngine.getDartExecutor(), "xbud.run.flutter/native")
                .invokeMethod("getRoute", null, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        surfaceView.setText(String.valueOf(result));
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void onFlutterSurfaceViewCreated(FlutterSurfaceView flutterSurfaceView) {
    }
}
