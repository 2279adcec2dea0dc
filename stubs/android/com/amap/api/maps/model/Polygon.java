// Stand-in for the AMap 3D map SDK's Polygon: an overlay added to the map, kept with its options.
package com.amap.api.maps.model;

public class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
