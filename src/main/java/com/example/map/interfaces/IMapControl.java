/*
 * Declares the map operations shared across map types: lifecycle forwarding, with the map type
 * chosen at onCreate; marker and polyline insertion; own-location display; viewport fitting; and
 * snapshot hookup. Markers and polylines are passed as plain Object values, so each implementation
 * checks the concrete type and may throw TypeErrorException.
 */
package com.example.map.interfaces;

import android.os.Bundle;

import com.example.map.TypeErrorException;
import com.example.map.entity.SWLatLng;
import com.example.map.interfaces.listener.IMapSnapshot;

import java.util.List;

/**
 * <地图管理基类，对公用方法进行提取>
 */
public interface IMapControl {

  /**
   * 管理地图生命周期
   *
   * @param mapType 地图类型
   */
  void onCreate(int mapType, Bundle savedInstanceState);

  void onResume();

  void onPause();

  void onSaveInstanceState(Bundle outState);

  void onDestroy();

  /**
   * 添加MARKER
   *
   * @param o 具体的MARKER，需要根据不同的地图类型进行定制
   */
  Object addMarker(Object o) throws TypeErrorException;

  /**
   * The wildcard list leaves element checking to the implementation, which may throw
   * TypeErrorException.
   */
  void addMarkers(List<?> markers) throws TypeErrorException;

  /**
   * 清理MARKER
   */
  void clearMarker();

  /**
   * 添加polyline
   *
   * @param o 具体的polyline，不同的类型需要自定义具体的类型
   */
  Object addPolyline(Object o) throws TypeErrorException;

  /**
   * 重置用户的位置，即在地图上标识出现在的位置，已经存在则进行更新
   */
  void resetMyLocation(double srcLatitude, double srcLongitude);

  void resetMyLocation(double srcLatitude, double srcLongitude, float accuracy);

  /**
   * 设置用户的最初MARKER
   */
  void setMyLocation(double srcLatitude, double srcLongitude, float accuracy);


  /**
   * 视野中显示地图中的marker，地图逻辑需要用data调用该方法，完成数据适配
   */
  void setMapCenter(List<SWLatLng> points);

  /**
   * 设置截屏，便于截图逻辑调用
   */
  void setMapSnapshot(IMapSnapshot snapshot);

}
