/*
 * Forwards Activity-style lifecycle calls to a GaoDeMapControl built around the given MapView,
 * which subclasses reach through mMapControl. onDestroy drops that reference, so every forwarding
 * method does nothing afterwards.
 */
package com.example.gaode;

import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.example.map.interfaces.IMapControl;

/**
 * 地图控件
 */
public class GaoDeBaseControl {

    protected IMapControl mMapControl;

    /**
     * Package-private, so only classes in this package, such as its subclasses, can create one.
     */
    GaoDeBaseControl(MapView mapView) {
        mMapControl = new GaoDeMapControl(mapView);
    }

    public void onCreate(int mapType, Bundle savedInstanceState) {
        if (mMapControl != null) {
            mMapControl.onCreate(mapType, savedInstanceState);
        }
    }

    public void onResume() {
        if (mMapControl != null) {
            mMapControl.onResume();
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mMapControl != null) {
            mMapControl.onSaveInstanceState(savedInstanceState);
        }
    }

    public void onPause() {
        if (mMapControl != null) {
            mMapControl.onPause();
        }
    }

    public void onDestroy() {
        if (mMapControl != null) {
            mMapControl.onDestroy();
            mMapControl = null;
        }
    }

}
