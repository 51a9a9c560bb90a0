/*
 * Holds one group made by ClusterManager.Algorithm: a fixed anchor position and the items gathered
 * around it, which ClusterManager draws as one marker.
 */
package com.prirerex.tourism.bdmap.utils.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items drawn as one marker, at the position of the item the group was started from.
 */
public class Cluster<T extends ClusterItem> {
    private final LatLng position;
    /**
     * Filled only by Algorithm.getClusters; getItems returns this same list.
     */
    final List<T> items = new ArrayList<>();

    Cluster(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Collection<T> getItems() {
        return items;
    }
}
