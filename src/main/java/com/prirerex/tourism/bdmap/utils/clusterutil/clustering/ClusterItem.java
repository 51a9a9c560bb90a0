/*
 * What ClusterManager needs from each point: its place, its lone icon and id, and a slot for the
 * marker drawn for it.
 */
package com.prirerex.tourism.bdmap.utils.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * A point ClusterManager groups and draws.
 */
public interface ClusterItem {

    /**
     * Used both for grouping distances and for placing the item's own marker.
     */
    LatLng getPosition();

    /** The icon of the item's own marker. */
    BitmapDescriptor getBitmapDescriptor();

    /** Put on the item's marker as extra info "id". */
    int getId();

    /** The marker drawn for the item alone. */
    void setMarker(Marker marker);
}
