/*
 * Static helpers for the AMap SDKs: recording privacy consent and converting Baidu coordinates
 * into AMap ones.
 */
package com.example.gaode;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.example.map.entity.SWLatLng;

public class GaoDeUtils {

    /**
     * 同意隐私政策协议
     *
     * @param context 上下文
     */
    public static void checkPrivacy(Context context) {
        // Marks the privacy notice as shown and agreed, always with true, for both the map SDK and
        // the location SDK.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        AMapLocationClient.updatePrivacyShow(context,true,true);
        AMapLocationClient.updatePrivacyAgree(context,true);
    }

    /**
     * 百度坐标转高德坐标
     *
     * @param longitude 原经度
     * @param latitude  原纬度
     * @param context   上下文
     * @return 转换后的坐标
     */
    public static SWLatLng BDConvertToGaoDe(double longitude, double latitude, Context context) {
        // Parameters arrive longitude first but LatLng takes latitude first, so the order is
        // swapped here and swapped back into SWLatLng on return.
        LatLng latLng = new LatLng(latitude, longitude);
        final CoordinateConverter converter = new CoordinateConverter(context);
        // 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(latLng);
        // 执行转换操作
        latLng = converter.convert();
        return new SWLatLng(latLng.latitude, latLng.longitude);
    }
}
