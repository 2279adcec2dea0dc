/*
 * Draws a recorded run on an AMap view: start and end markers, coloured segments between
 * positions, check-point markers and a translucent geofence polygon. Each drawing method builds
 * AMap option objects and hands them to the inherited mMapControl, so onCreate must run before any
 * drawing. The bitmap descriptors are loaded once per instance and reused by every marker;
 * onDestroy tears down the map first and then recycles and nulls them.
 */
package com.example.gaode;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.example.map.TypeErrorException;
import com.example.map.entity.SWFixedPoint;
import com.example.map.entity.SWLatLng;
import com.example.map.interfaces.IRunHistoryControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GaoDeRunHistoryControl extends GaoDeBaseControl implements IRunHistoryControl {
    public GaoDeRunHistoryControl(MapView mapView) {
        super(mapView);
    }

    /**
     * Icons for check points met before the first numbered point, chosen in setFivePoint by
     * isFixed and isPassed.
     */
    private BitmapDescriptor bdNormal = BitmapDescriptorFactory.fromResource(R.drawable.img_point_normal);                     //普通点
    private BitmapDescriptor bdNormalPass = BitmapDescriptorFactory.fromResource(R.drawable.img_point_normal_pass);            //已通过的普通点
    private BitmapDescriptor bdAssign = BitmapDescriptorFactory.fromResource(R.drawable.img_point_must_normal);                //必经点
    private BitmapDescriptor bdAssignPass = BitmapDescriptorFactory.fromResource(R.drawable.img_point_must_pass);              //已经过的必经点
    private BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.img_point_start);                       //起点
    private BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.img_point_end);                           //终点
    /**
     * Indexed by a numbered point's zero-based index: bdPosition marks the next point to reach and
     * bdPositionLock the ones after it, so indexes must fall in 0 to 4.
     */
    private BitmapDescriptor bdPosition[] = {BitmapDescriptorFactory.fromResource(R.drawable.run_point_first),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_second),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_third),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_fourth),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_fifth)};                                                       //序号点
    private BitmapDescriptor bdPositionLock[] = {BitmapDescriptorFactory.fromResource(R.drawable.run_point_first_lock),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_second_lock),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_third_lock),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_fourth_lock),
            BitmapDescriptorFactory.fromResource(R.drawable.run_point_fifth_lock)};                                                  //必经点未到

    /**
     * Loaded separately from bdAssignPass although from the same drawable, so each descriptor is
     * recycled once.
     */
    private BitmapDescriptor bdPositionPass = BitmapDescriptorFactory.fromResource(R.drawable.img_point_must_pass);             //已通过的必经点

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Always opens the normal map type, since this interface's onCreate takes no type.
        super.onCreate(GaoDeMapControl.MAP_TYPE_NORMAL, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The null checks make a second call do nothing, because every descriptor is nulled after
        // it is recycled.
        super.onDestroy();
        if (bdStart != null) {
            bdStart.recycle();
            bdStart = null;
        }

        if (bdAssignPass != null) {
            bdAssignPass.recycle();
            bdAssignPass = null;
        }

        if (bdAssign != null) {
            bdAssign.recycle();
            bdAssign = null;
        }

        if (bdNormal != null) {
            bdNormal.recycle();
            bdNormal = null;
        }

        if (bdNormalPass != null) {
            bdNormalPass.recycle();
            bdNormalPass = null;
        }

         if (bdEnd != null) {
             bdEnd.recycle();
             bdEnd = null;
         }

         if (bdPositionPass != null) {
             bdPositionPass.recycle();
             bdPositionPass = null;
         }

        if (bdPosition != null) {
            for (BitmapDescriptor image : bdPosition) {
                if (image != null) {
                    image.recycle();
                }
            }

            bdPosition = null;
        }

        if (bdPositionLock != null) {
            for (BitmapDescriptor image : bdPositionLock) {
                if (image != null) {
                    image.recycle();
                }
            }

            bdPositionLock = null;
        }
    }

    @Override
    public void setMapCenter(List<SWLatLng> pointList) {
        if (mMapControl != null) {
            mMapControl.setMapCenter(pointList);
        }
    }

    @Override
    public void addLine(SWLatLng lastLatLng, SWLatLng currentLatLng, double routeEndIndex, int dotType, double lineWidth) throws TypeErrorException {
        List<LatLng> list = new ArrayList<>();
        list.add(new LatLng(lastLatLng.getLat(), lastLatLng.getLng()));
        list.add(new LatLng(currentLatLng.getLat(), currentLatLng.getLng()));
        int color;
        // Segment colour depends only on dotType: 3 or 4 give grey, 7 or 10 give red, anything
        // else gives green. routeEndIndex and lineWidth are not used.
        if (dotType == 3 || dotType == 4) {
            color = 0xFFCECBCE;
        } else if (dotType == 7 || dotType == 10) {
            color = 0xFFEC3636;
        } else {
            color = 0xFF4F8E65;
        }
        PolylineOptions options = new PolylineOptions()
                .width(16)
                .color(color)
                .addAll(list);

        // addPolyline accepts PolylineOptions, so this options object does not itself trigger the
        // declared TypeErrorException.
        mMapControl.addPolyline(options);
    }

    @Override
    public void setStartPoint(double lat, double lng) throws TypeErrorException {
        MarkerOptions moFp = new MarkerOptions().position(new LatLng(lat, lng))
                .zIndex(5)
                .icon(bdStart);
        mMapControl.addMarker(moFp);
    }

    @Override
    public void setEndPoint(double lat, double lng) throws TypeErrorException {
        MarkerOptions moFp = new MarkerOptions().position(new LatLng(lat, lng))
                .zIndex(5)
                .icon(bdEnd);
        mMapControl.addMarker(moFp);
    }

    @Override
    public void setFivePoint(List<SWFixedPoint> pointsList) throws TypeErrorException {
        int tag=0;int sign = 0;boolean sited = false;      //tag为已通过的序号点数，sign为0表示安卓(序号从0开始)、1表示苹果(序号从1开始)，sited表示已出现序号点
        // Sorts the caller's list in place by SWFixedPoint's own compareTo, so the caller sees the
        // new order.
        Collections.sort(pointsList);
        for (SWFixedPoint fp : pointsList) {
            // The first point with position 0 to 4 turns on numbered mode for it and every later
            // point; sign stays 0 when that position is 0 and becomes 1 otherwise, so positions
            // then count from 1.
            if(fp.getPosition()<5 && fp.getPosition() >= 0 && !sited){
                sited = true;
                sign = fp.getPosition()==0?sign:1;
            }
            LatLng fpLl = new LatLng(fp.getLat(), fp.getLng());
            MarkerOptions moFp = new MarkerOptions().position(fpLl)
                    .zIndex(5);
            if(sited){//序号点
                // Position 999 ends the method, so that point and every later one get no marker.
                if(fp.getPosition()==999){                         //遇到位置999时停止绘制
                    return;
                }
                if(sign ==0){
                    // A passed point gets the passed icon; otherwise, if its index equals tag, the
                    // count passed so far, it is the next target and gets bdPosition, else a lock
                    // icon. E.g. position 0 passed, 1 and 2 not: tag becomes 1, point 1 gets
                    // bdPosition[1], point 2 gets bdPositionLock[2].
                    moFp.icon(fp.isPassed()?bdPositionPass:(tag==fp.getPosition()?bdPosition[tag]:bdPositionLock[fp.getPosition()]));
                }else {
                    // Same choice with positions shifted down by one, so position 1 uses slot 0 of
                    // the icon arrays.
                    moFp.icon(fp.isPassed()?bdPositionPass:(tag==fp.getPosition()-1?bdPosition[tag]:bdPositionLock[fp.getPosition()-1]));
                }
                if(fp.isPassed()){
                    tag = tag+1;
                }
            }else {
                // Before numbered mode, isFixed values 1 and 2 both select the must-pass icons;
                // any other value uses the normal ones.
                if( fp.getIsFixed() == 1 || fp.getIsFixed() ==2){                    //必过点
                    moFp.icon(fp.isPassed()?bdAssignPass:bdAssign);
                }else{
                    moFp.icon(fp.isPassed()?bdNormalPass:bdNormal);
                }
            }
            mMapControl.addMarker(moFp);
        }
    }

    @Override
    public void addGeoFence(List<SWLatLng> pointList) {

        // Stroke and fill share one colour; only the fill alpha, 25 of 255, makes the inside
        // translucent.
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeWidth(4) // 多边形的边框
                .strokeColor(Color.argb(255, 255, 230, 1)) // 边框颜色
                .fillColor(Color.argb(25, 255, 230, 1)); // 多边形的填充色

        for (SWLatLng latLng : pointList) {
            polygonOptions.add(new LatLng(latLng.getLat(), latLng.getLng()));
        }

        try {
            // Goes through addMarker because GaoDeMapControl.addMarker routes PolygonOptions to
            // AMap.addPolygon; the exception is only printed, so a failure leaves no fence and
            // does not reach the caller.
            mMapControl.addMarker(polygonOptions);
        } catch (TypeErrorException e) {
            e.printStackTrace();
        }
    }

}
