/*
 * Implements the map interface on AMap. onCreate binds the view, fetches its AMap and sets the
 * starting camera and controls; the add methods then take untyped option objects and pass them to
 * AMap only when they are AMap option types, otherwise throwing TypeErrorException. setMapCenter
 * fits the camera to a point list through getCenterLl and getZoom. The AMap handle is shared by
 * every drawing method and is only assigned in onCreate.
 */
package com.example.gaode;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.example.map.TypeErrorException;
import com.example.map.entity.SWLatLng;
import com.example.map.interfaces.IMapControl;
import com.example.map.interfaces.listener.IMapSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GaoDeMapControl implements IMapControl {

    private MapView mMapView;
    private AMap mGaoDeMap;
    public static final int MAP_TYPE_NORMAL = 0;

    public GaoDeMapControl(MapView mapView) {
        mMapView = mapView;
    }

    @Override
    public void onCreate(int mapType, Bundle savedInstanceState) {
        // The view must be created before getMap, and every drawing method uses mGaoDeMap, so
        // onCreate has to run first. mapType is not used.
        mMapView.onCreate(savedInstanceState);
        mGaoDeMap = mMapView.getMap();
        // Starts the camera at a fixed coordinate until a caller recentres it; changeLatLng keeps
        // the current zoom.
        mGaoDeMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.2079950315233,120.197720958928)));
        mGaoDeMap.getUiSettings().setScaleControlsEnabled(false);// 不显示地图缩放控件
        mGaoDeMap.getUiSettings().setZoomControlsEnabled(false);// 不显示地图缩放按钮
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mMapView != null) {
            mMapView.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the view makes any later lifecycle call skip it.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public Object addMarker(Object object) throws TypeErrorException {
        // PolygonOptions is also accepted here, which is how GaoDeRunHistoryControl.addGeoFence
        // draws its fence through addMarker.
        if (object instanceof MarkerOptions) {
            return mGaoDeMap.addMarker((MarkerOptions)object);
        } else if (object instanceof PolygonOptions) {
            return mGaoDeMap.addPolygon((PolygonOptions)object);
        }
        throw new TypeErrorException("请使用高德覆盖物类型数据！");
    }

    @Override
    public Object addPolyline(Object object) throws TypeErrorException {
        if (object instanceof PolylineOptions) {
            return mGaoDeMap.addPolyline((PolylineOptions)object);
        }
        throw new TypeErrorException("请使用高德覆盖物类型数据！");
    }

    @Override
    public void addMarkers(List<?> markerList) throws TypeErrorException {
        // Only the first element's type is checked. An empty list makes next() throw
        // NoSuchElementException, and a list that is not an ArrayList fails the cast with
        // ClassCastException.
        Iterator<?> iterator = markerList.iterator();
        Object object = iterator.next();
        if (MarkerOptions.class.isInstance(object)) {
            mGaoDeMap.addMarkers((ArrayList<MarkerOptions>)markerList, true);
        } else {
            throw new TypeErrorException("请使用高德覆盖物类型数据！");
        }
    }

    @Override
    public void resetMyLocation(double lat, double lng) {

    }

    @Override
    public void resetMyLocation(double lat, double lng, float angle) {

    }

    @Override
    public void setMyLocation(double lat, double lng, float angle) {

    }

    @Override
    public void setMapCenter(final List<SWLatLng> pointList) {
        // Animates to the camera position that getCenterLl derives from the bounding box of the
        // points.
        mGaoDeMap.animateCamera(CameraUpdateFactory.newCameraPosition(getCenterLl(pointList)));
    }

    @Override
    public void clearMarker() {
        // AMap.clear removes every overlay on the map, including polylines and polygons, not just
        // markers.
        mGaoDeMap.clear();
    }

    @Override
    public void setMapSnapshot(IMapSnapshot mapSnapshot) {

    }

    /**
     * 获取地图中心点
     */
    private CameraPosition getCenterLl(List<SWLatLng> pointList) {

        // Bounding-box accumulators; south and west are seeded from the first accepted point so
        // their minimum search does not start from zero.
        double north = 0;
        double east = 0;
        double south = 0;
        double west = 0;
        boolean uninit = true;
        for (SWLatLng latlng : pointList) {
            double lat = latlng.getLat();
            double lng = latlng.getLng();
            // Points with latitude zero or below are skipped and never widen the box.
            if (lat <= 0) {
                continue;
            }
            if (uninit) {
                uninit = false;
                south = lat;
                west = lng;
            }

            if (lat > north) {
                north = lat;
            }
            if (lng > east) {
                east = lng;
            }
            if (lat < south) {
                south = lat;
            }
            if (lng < west) {
                west = lng;
            }
        }

        // The centre is the midpoint of the box, e.g. points (30.1, 120.1) and (30.3, 120.3) give
        // (30.2, 120.2).
        LatLng centerLatLng = new LatLng((north + south) / 2, (east + west) / 2);

        float zoom = getZoom(north, east, south, west);
        return CameraPosition.fromLatLngZoom(centerLatLng, zoom);
    }

    /**
     * 根据距离获取地图需要缩放的等级
     */
    private float getZoom(double north, double east, double south, double west) {
        float zoom = 18;
        int[] zoomSize = new int[]{50, 100, 200, 500, 1000,
                2000, 5000, 10000, 20000, 25000,
                50000, 100000, 200000, 500000, 1000000,
                2000000}; // 比例尺

        LatLng northLatLng = new LatLng(north, east);
        LatLng southLatLng = new LatLng(south, west);
        // Distance in metres along the box diagonal, from the north-east corner to the south-west
        // corner.
        double distance = AMapUtils.calculateLineDistance(northLatLng, southLatLng);
        for (int i = 0, size = zoomSize.length; i < size; i++) {
            // The first scale entry greater than the diagonal sets zoom to 21 - i, e.g. an 800 m
            // diagonal first falls under 1000 at index 4, giving zoom 17; a wider box gets a lower
            // zoom.
            if (zoomSize[i] - distance > 0) {
                zoom = 18 - i + 3;
                break;
            }
        }

        return zoom;
    }
}
