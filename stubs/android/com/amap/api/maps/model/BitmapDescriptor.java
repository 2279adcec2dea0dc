// Stand-in for the AMap 3D map SDK's BitmapDescriptor: names a drawable resource; no bitmap is decoded.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }
}
