/*
 * Measures a path the user taps out on a Baidu map. Each tap drops a marker, and each tap after
 * the first draws a straight segment from the previous tap and adds its length to a running total
 * shown in kilometres. markers holds one entry per tap, while overlays and distances hold one
 * entry per segment, so once there are taps there is one more marker than segments. Undo pops the
 * newest segment and marker, and clear empties the map and every list.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.bdmap.utils.MapLocationUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DistanceUtilActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener{

    private Button clearButton;
    private ImageView undoButton;
    private TextView distanceText;
    private MapView mapView;
    private BaiduMap baiduMap;
    private List<LatLng> points = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();
    private List<Double> distances = new ArrayList<>();
    private List<Overlay> overlays = new ArrayList<>();
    /**
     * Sum of the segment lengths in metres; undo subtracts the popped entry rather than summing
     * the list again.
     */
    private double totalDistance;

    private BitmapDescriptor markerIcon=null;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_distance_util;
    }

    @Override
    public final void initViews() {

        mapView = findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        distanceText = findViewById(R.id.distance_tv);
        baiduMap.setOnMapClickListener(this);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        undoButton = findViewById(R.id.undo);
        undoButton.setOnClickListener(this);
        // Centres the map on MyMapFragment.currentLocation, a static field that must already hold
        // a location when this screen opens.
        MapLocationUtils.moveTo(baiduMap, new LatLng(MyMapFragment.currentLocation.getLatitude(),MyMapFragment.currentLocation.getLongitude()));
        LogUtils.log(String.valueOf(MyMapFragment.currentLocation.getLatitude()));
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.line_marker);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void initData() {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        //只保留最后两个点,在两点间绘制新的折线
        if (points.size() <= 0) {
            points.add(latLng);
        } else {
            // When two points are held, the oldest is dropped, so the new segment runs only from
            // the previous tap to this one.
            if (points.size() == 2) {
                points.remove(0);
            }
            points.add(latLng);
            // Distance in metres from the previous tap to this one, stored per segment so that
            // undo can subtract exactly this amount.
            double distance = DistanceUtil.getDistance(points.get(points.size() - 1), points.get(points.size() - 2));
            distances.add(distance);
            totalDistance += distance;
            distanceText.setText(formatDistance(totalDistance) + "公里");
            if (points.size() > 1) {
                OverlayOptions overlayOptions = new PolylineOptions().width(10).color(0xFF5EA7FF).points(points);
                Overlay overlay = baiduMap.addOverlay(overlayOptions);
                overlays.add(overlay);
                // Raises the previous marker above the segment just drawn so the line does not
                // cover it; the new marker is added afterwards and raised as well.
                markers.get(markers.size() - 1).setToTop();
            }
        }

        OverlayOptions overlayOptions = new MarkerOptions()
                .position(latLng)
                .icon(markerIcon)
                .anchor(0.5f, 0.5f);
        Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
        marker.setToTop();
        markers.add(marker);

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A tap on a point of interest is measured like a plain tap at that point's position.
        onMapClick(mapPoi.getPosition());
        return false;
    }

    /**
     * Converts metres to kilometres with one decimal, no forced leading zero and half-even
     * rounding: 1250 becomes 1.25 and then "1.2", while 500 becomes ".5".
     */
    private static String formatDistance(double distance) {
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(distance / 1000d);
    }

    @Override
    public void onDestroy() {
        // Releases the map view before the base activity runs its own teardown.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.undo) {
                //撤销上一步
                if (overlays.size() <= 0) {
                    overlays.clear();
                    markers.get(0).remove();
                    markers.clear();
                    distances.clear();
                    points.clear();
                    return;
                }

                Overlay overlay = overlays.get(overlays.size() - 1);
                overlay.remove();
                overlays.remove(overlays.size() - 1);

                markers.get(markers.size() - 1).remove();
                markers.remove(markers.size() - 1);

                // Subtracting the popped length keeps the total in step with the segments that
                // remain.
                totalDistance -= distances.get(distances.size() - 1);
                distances.remove(distances.size() - 1);
                distanceText.setText(formatDistance(totalDistance) + "公里");

                // Afterwards points holds only the position of the marker that is now last, so the
                // next tap draws its segment from there.
                points.clear();
                points.add(markers.get(markers.size() - 1).getPosition());


            } else if (v.getId() == R.id.clear) {
                //清除
                baiduMap.clear();
                overlays.clear();
                markers.clear();
                distances.clear();
                totalDistance = 0d;
                points.clear();
                distances.clear();
                distanceText.setText("0公里");
            }
        } catch (Exception e) {
            // Exceptions from either button are printed rather than rethrown, so a failed undo or
            // clear does not end the activity.
            e.printStackTrace();
        }
    }
}
