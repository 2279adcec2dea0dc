// Stand-in for the AMap 3D map SDK's Marker: an overlay added to the map, kept with its options.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
