// Stand-in for the AMap 3D map SDK's CameraUpdate: a new centre or a whole camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final CameraPosition position;

    CameraUpdate(LatLng target, CameraPosition position) {
        this.target = target;
        this.position = position;
    }

    CameraPosition applyTo(CameraPosition current) {
        return position != null ? position : CameraPosition.fromLatLngZoom(target, current.zoom);
    }
}
