/*
 * Builds a place picker on BaseActivity: initViews() wires up the map, the confirm button and a
 * location request. Every way of choosing a point goes through onMapClick(), which keeps the
 * chosen point, its single marker and the address text in step. confirm() returns that point
 * together with whatever text the address field holds at that moment.
 */
package com.prirerex.tourism.bdmap.act;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.bdmap.utils.LocationHelper;
import com.prirerex.tourism.bdmap.utils.MapLocationUtils;
import com.prirerex.tourism.visitor.R;

/**
 * Picks a place: starts at the current fix (if any), a tap on the map moves the point and puts its coordinates in
 * the address field, which can be edited. Confirm returns RESULT_OK with "lat", "lng" (double) and "address".
 */
public class LocationSeltionActivity extends BaseActivity implements BaiduMap.OnMapClickListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private EditText addressEdit;
    private LatLng point;

    @Override
    public int getLayoutId() {
        return R.layout.bdmap_activity_location_selection;
    }

    @Override
    public void initViews() {
        setTitle(R.string.bdmap_location_title);
        mapView = findViewById(R.id.bdmap_map);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        addressEdit = findViewById(R.id.bdmap_address);
        findViewById(R.id.bdmap_confirm).setOnClickListener(v -> confirm());
        new LocationHelper(this).startLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix whose latitude equals Double.MIN_VALUE carries no position, so it is
                // ignored and the map stays as it is.
                if (location.getLatitude() == Double.MIN_VALUE) {
                    return;
                }
                LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                MapLocationUtils.moveTo(baiduMap, here);
                // The fix is treated like a tap so the marker and point get set. When the fix has
                // an address, that address then replaces the coordinate text.
                onMapClick(here);
                if (location.getAddrStr() != null) {
                    addressEdit.setText(location.getAddrStr());
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        point = latLng;
        // Clearing removes every overlay, so only the latest point keeps a marker.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_marker)));
        // A string resource formats the coordinates into the field, so each new tap overwrites any
        // address the user typed.
        addressEdit.setText(getString(R.string.bdmap_point, latLng.latitude, latLng.longitude));
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A tap on a labelled place picks its position in the same way as a plain tap.
        onMapClick(mapPoi.getPosition());
        return false;
    }

    private void confirm() {
        // Without a tapped point or a fix, confirming only shows a hint and the screen stays open.
        if (point == null) {
            Toast.makeText(this, R.string.bdmap_location_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("lat", point.latitude).putExtra("lng", point.longitude)
                .putExtra("address", addressEdit.getText().toString()));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle: it is resumed here and destroyed in
        // onDestroy before super runs.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
