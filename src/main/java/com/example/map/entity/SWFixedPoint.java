/*
 * Immutable check point that holds coordinates, a fixed flag, an order index and a passed flag.
 * Its natural order compares position alone, so sorting a list puts points in position order. Two
 * points at the same position compare as equal even when their coordinates differ.
 */
package com.example.map.entity;

/**
 * A check point of a run; sorts by position.
 */
public class SWFixedPoint implements Comparable<SWFixedPoint> {

    private final double lat;
    private final double lng;
    private final int isFixed;
    private final int position;
    private final boolean isPassed;
    private final String pointName;

    public SWFixedPoint(double lat, double lng, int isFixed, int position, boolean isPassed, String pointName) {
        this.lat = lat;
        this.lng = lng;
        this.isFixed = isFixed;
        this.position = position;
        this.isPassed = isPassed;
        this.pointName = pointName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPassed() {
        return isPassed;
    }

    @Override
    public int compareTo(SWFixedPoint other) {
        // Integer.compare avoids the overflow that subtracting positions could cause, for example
        // when one of them is Integer.MIN_VALUE.
        return Integer.compare(position, other.position);
    }
}
