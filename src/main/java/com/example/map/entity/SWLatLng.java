/*
 * Plain latitude and longitude pair with no setters, so both values are fixed at construction.
 */
package com.example.map.entity;

public class SWLatLng {

    private double lat;
    private double lng;

    public SWLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
