/*
 * Stores items under a lock and groups them with a radius in metres, derived from a fixed
 * on-screen distance and the current zoom. It then draws one Baidu marker per group. Each
 * cluster() run removes every marker of the previous run and rebuilds both marker maps, and
 * onMarkerClick reads those maps to route a tap to the matching listener. The constructor
 * registers nothing, so the caller must set this object as the map's status-change and
 * marker-click listener.
 */
package com.prirerex.tourism.bdmap.utils.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Groups items that lie within CLUSTER_RADIUS_DP of each other on screen at the current zoom, draws a marker per
 * group (the item's own icon for a single item, a count badge for several), groups again when the zoom changes,
 * and hands marker taps to the item and cluster listeners.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {
    /**
     * Grouping radius in dp, turned into metres in cluster(); it is also the badge diameter in
     * countIcon, e.g. 80 px at density 2.
     */
    private static final float CLUSTER_RADIUS_DP = 40f;

    private final BaiduMap map;
    private final float density;
    /**
     * Single-item markers of the latest cluster() run mapped to their items, for onMarkerClick.
     */
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    /**
     * Zoom of the last cluster() run; NaN compares unequal to every zoom, so before any run a
     * finished status change always groups.
     */
    private float clusteredZoom = Float.NaN;

    /**
     * Set directly or through renderer; a null listener, like one returning false, makes
     * onMarkerClick return false for that kind of marker.
     */
    public OnClusterClickListener<T> onClusterClickListener;
    public OnClusterItemClickListener<T> onClusterItemClickListener;
    public final Renderer renderer = new Renderer();
    /**
     * addItems takes the write lock and cluster() takes the read lock around getClusters, so
     * adding and grouping do not overlap on those two paths.
     */
    public final ReadWriteLock algorithmLock = new ReentrantReadWriteLock();
    public final Algorithm algorithm = new Algorithm();
    public final MarkerCollection clusterMarkers = new MarkerCollection();

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /** Takes the click listeners for the markers drawn. */
    public class Renderer {

        public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
            onClusterClickListener = listener;
        }

        public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
            onClusterItemClickListener = listener;
        }
    }

    /** The items; each group takes the first ungrouped item and every ungrouped item within the radius of it. */
    public class Algorithm {
        /**
         * Insertion order decides which item seeds each group; an item already present by equals
         * is not added twice.
         */
        final Set<T> items = new LinkedHashSet<>();

        public void clearItems() {
            items.clear();
        }

        /**
         * Greedy grouping: each not-yet-grouped item, in set order, seeds a group and takes every
         * still-ungrouped item within radiusMetres of the seed itself, so two members may lie up
         * to twice the radius apart. Items at 0, 30 and 60 m along a line with radius 40 give the
         * groups {0, 30} and {60}. Up to n × n distance calls are made; no items gives an empty
         * list.
         */
        List<Cluster<T>> getClusters(double radiusMetres) {
            List<Cluster<T>> clusters = new ArrayList<>();
            Set<T> grouped = new HashSet<>();
            for (T item : items) {
                // Skips items taken by an earlier seed; adding the seed here also keeps the inner
                // loop from adding it a second time.
                if (!grouped.add(item)) {
                    continue;
                }
                Cluster<T> cluster = new Cluster<>(item.getPosition());
                cluster.items.add(item);
                for (T other : items) {
                    if (!grouped.contains(other)
                            && DistanceUtil.getDistance(item.getPosition(), other.getPosition()) <= radiusMetres) {
                        grouped.add(other);
                        cluster.items.add(other);
                    }
                }
                clusters.add(cluster);
            }
            return clusters;
        }
    }

    /** The markers drawn for groups of two or more items. */
    public class MarkerCollection {
        final Map<Marker, Cluster<T>> clusters = new HashMap<>();
        public final Collection<Marker> markers = clusters.keySet();
    }

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only stores the items; nothing is drawn until cluster() runs.
     */
    public void addItems(Collection<T> items) {
        algorithmLock.writeLock().lock();
        try {
            algorithm.items.addAll(items);
        } finally {
            algorithmLock.writeLock().unlock();
        }
    }

    /** Groups the items at the current zoom and draws their markers afresh. */
    public void cluster() {
        // E.g. density 2 at zoom 16 gives 40 × 2 × 2^2 = 320 m as the radius.
        float zoom = map.getMapStatus().zoom;
        // A Baidu zoom level z shows 2^(18 - z) metres a pixel.
        double radiusMetres = CLUSTER_RADIUS_DP * density * Math.pow(2, 18 - zoom);
        List<Cluster<T>> clusters;
        algorithmLock.readLock().lock();
        try {
            clusters = algorithm.getClusters(radiusMetres);
        } finally {
            algorithmLock.readLock().unlock();
        }
        clusteredZoom = zoom;
        // Every marker of the previous run is removed and both maps are cleared before new markers
        // go on, so no stale marker stays on the map or answers a tap.
        for (Marker marker : clusterMarkers.markers) {
            marker.remove();
        }
        for (Marker marker : itemMarkers.keySet()) {
            marker.remove();
        }
        clusterMarkers.clusters.clear();
        itemMarkers.clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.items.size() == 1) {
                T item = cluster.items.get(0);
                Bundle extraInfo = new Bundle();
                extraInfo.putInt("id", item.getId());
                Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
                        .icon(item.getBitmapDescriptor()).extraInfo(extraInfo));
                item.setMarker(marker);
                itemMarkers.put(marker, item);
            } else {
                // Anchor 0.5, 0.5 centres the round badge on the seed position; the group's items
                // are not given this marker.
                Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition())
                        .icon(countIcon(cluster.items.size())).anchor(0.5f, 0.5f));
                clusterMarkers.clusters.put(marker, cluster);
            }
        }
    }

    /** A round badge with the number of items. */
    private BitmapDescriptor countIcon(int count) {
        int size = Math.round(CLUSTER_RADIUS_DP * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF5EA7FF);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the digits vertically.
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Group markers are looked up first, then single-item markers; a marker found in neither
        // map returns false.
        Cluster<T> cluster = clusterMarkers.clusters.get(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = itemMarkers.get(marker);
        return item != null && onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // A pan that keeps the zoom leaves the markers as they are.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }
}
