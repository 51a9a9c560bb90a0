/*
 * Drives a ClusterManager on a BaiduMap under Robolectric. The manager is registered as the map's
 * status-change and marker-click listener, given three points and clustered. The test then checks
 * which markers exist and which listener each tap reaches. A later zoom change must re-cluster
 * through the status-change listener with no second cluster() call. Point keeps the marker the
 * manager hands it, which is how the test finds each point's own marker.
 */
package com.prirerex.tourism.bdmap.utils.clusterutil.clustering;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Nearby points share one count marker, far ones keep their own; zooming in splits them; taps reach the listeners. */
@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    /**
     * A minimal ClusterItem. Its id serves as the drawable resource for its bitmap and is the
     * value the test expects under "id" in its marker's extra info.
     */
    static final class Point implements ClusterItem {
        final LatLng position;
        final int id;
        Marker marker;

        Point(double lat, double lng, int id) {
            position = new LatLng(lat, lng);
            this.id = id;
        }

        public LatLng getPosition() {
            return position;
        }

        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(id);
        }

        public int getId() {
            return id;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }
    }

    @Test
    public void nearbyPointsShareOneMarkerUntilZoomedInAndTapsReachItemOrClusterListener() {
        BaiduMap map = new BaiduMap();
        ClusterManager<Point> manager = new ClusterManager<>(RuntimeEnvironment.getApplication(), map);
        // Without these two registrations, neither the zoom change nor performMarkerClick would
        // reach the manager.
        map.setOnMapStatusChangeListener(manager);
        map.setOnMarkerClickListener(manager);
        List<Object> clusterTaps = new ArrayList<>();
        List<Point> itemTaps = new ArrayList<>();
        manager.renderer.setOnClusterClickListener(cluster -> clusterTaps.add(new HashSet<>(cluster.getItems())));
        manager.renderer.setOnClusterItemClickListener(itemTaps::add);
        // a and b are 330 m apart, c 22 km away; at zoom 12 the 40 dp radius covers some 2.5 km
        Point a = new Point(39.9000, 116.4000, 11);
        Point b = new Point(39.9030, 116.4000, 12);
        Point c = new Point(40.1000, 116.4000, 13);
        manager.addItems(Arrays.asList(a, b, c));
        manager.cluster();

        List<Marker> markers = map.getMarkers();
        // Two markers: one shared count marker for a and b, and c's own marker.
        assertEquals(2, markers.size());
        // Dropping c's marker from the list leaves the count marker as its only entry.
        markers.remove(c.marker);
        Marker group = markers.get(0);
        // The count marker carries no extra info, unlike item markers, which carry their "id".
        assertNull(group.getExtraInfo());
        assertEquals(13, c.marker.getExtraInfo().getInt("id"));
        // Both taps must be consumed. The group tap hands over the cluster of a and b, compared as
        // a set because item order is not asserted.
        assertTrue(map.performMarkerClick(group));
        assertTrue(map.performMarkerClick(c.marker));
        assertEquals(Arrays.asList(new HashSet<>(Arrays.asList(a, b))), clusterTaps);
        assertEquals(Arrays.asList(c), itemTaps);

        // zoomed in to 18 the radius is some 40 m: each point gets its own marker, the count marker goes
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // After the zoom, the markers are exactly the three recorded on the points, so the count
        // marker is gone.
        assertEquals(new HashSet<>(Arrays.asList(a.marker, b.marker, c.marker)), new HashSet<>(map.getMarkers()));
        assertEquals(3, map.getMarkers().size());
        assertEquals(11, a.marker.getExtraInfo().getInt("id"));
        assertTrue(map.performMarkerClick(b.marker));
        // b's tap is appended after c's, and clusterTaps still holds only the earlier group tap.
        assertEquals(Arrays.asList(c, b), itemTaps);
        assertEquals(1, clusterTaps.size());
    }
}
