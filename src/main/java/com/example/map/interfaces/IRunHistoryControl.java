/*
 * Declares the map operations for showing a finished run rather than a live one. These cover
 * start, end and fixed points, lines between two coordinates, a geofence built from a point list,
 * and viewport centering. The drawing calls may throw TypeErrorException.
 */
package com.example.map.interfaces;

import android.os.Bundle;

import com.example.map.TypeErrorException;
import com.example.map.entity.SWFixedPoint;
import com.example.map.entity.SWLatLng;

import java.util.List;

/**
 * <跑步历史数据的展示，如：路径、围栏、打卡等非实时性的展示，区别于跑步中的地图处理>
 */
public interface IRunHistoryControl {

  /**
   * 设置地图的中心
   */
  void setMapCenter(List<SWLatLng> points);

  /**
   * 增加跑步的起点和终点
   */
  void setStartPoint(double srcLatitude, double srcLongitude) throws TypeErrorException;

  void setEndPoint(double srcLatitude, double srcLongitude) throws TypeErrorException;

  void setFivePoint(List<SWFixedPoint> fixedPoints) throws TypeErrorException;

  /**
   * 增加线、包括轨迹线、直线及虚线等
   */
  void addLine(SWLatLng startPoint, SWLatLng endPoint, double routeEndIndex, int dotType,
      double lineWidth) throws TypeErrorException;

  /**
   * 增加围栏
   */
  void addGeoFence(List<SWLatLng> points);

  /**
   * Unlike IMapControl.onCreate, this takes no map type.
   */
  void onCreate(Bundle savedInstanceState);

  void onResume();

  void onPause();

  void onSaveInstanceState(Bundle outState);

  void onDestroy();
}
