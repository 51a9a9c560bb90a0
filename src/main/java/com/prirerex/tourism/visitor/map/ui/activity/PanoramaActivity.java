/*
 * Shows one point on a Baidu satellite map. getLayoutId names the layout; initViews reads the
 * coordinates from the Intent, centres the map on them at zoom 19 and writes them into a label.
 * The lifecycle overrides pass resume and destroy on to the MapView. mapView is assigned only in
 * initViews, so onResume and onDestroy depend on initViews having run first.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.visitor.R;

/**
 * Street view of the point at extras "lat"/"lng": no panorama SDK is in the app, so it shows the point close up
 * on the satellite map, with its coordinates.
 */
public class PanoramaActivity extends BaseActivity {
    private MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    public void initViews() {
        setTitle(R.string.bdmap_panorama_title);
        // Missing extras default to 0. With no coordinates passed, the map centres on latitude 0,
        // longitude 0 and the label shows those zeros.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        mapView = findViewById(R.id.panorama_map);
        BaiduMap map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 19f));
        ((TextView) findViewById(R.id.panorama_point)).setText(getString(R.string.bdmap_point, lat, lng));
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before super.onDestroy, while the activity is still alive.
        mapView.onDestroy();
        super.onDestroy();
    }
}
