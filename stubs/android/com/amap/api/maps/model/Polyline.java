// Stand-in for the AMap 3D map SDK's Polyline: an overlay added to the map, kept with its options.
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
