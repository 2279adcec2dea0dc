// Stand-in for the AMap 3D map SDK's MarkerOptions: stores a marker's position, z-index and icon.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private float zIndex;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
