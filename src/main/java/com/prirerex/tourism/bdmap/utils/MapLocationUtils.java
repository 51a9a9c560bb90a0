/*
 * Animates a Baidu map to a new centre or by one zoom step.
 */
package com.prirerex.tourism.bdmap.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class MapLocationUtils {

    /** Centres the map on latLng. */
    public static void moveTo(BaiduMap map, LatLng latLng) {
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    /** type 2 zooms in one level, 3 zooms out one level. */
    public static void zoom(int type, BaiduMap map) {
        // Any type other than 2 or 3 leaves the map unchanged.
        if (type == 2) {
            map.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        } else if (type == 3) {
            map.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }
}
