/*
 * Runs the visitor map screen: a Baidu map with a location layer, map-type tabs, a traffic toggle,
 * a heat-map toggle and a server-driven side menu whose entries load point sets into a cluster
 * manager. Every point-loading path first wipes the map and the shared clusterItems list, then
 * fills both again from the reply, and the heat map and detail dialogs read from that same list.
 * Map taps, cluster taps and marker taps all lead either to a bottom list dialog, a camera or
 * panorama screen, or a marker that enlarges and swaps its icon for a round thumbnail. The first
 * location fix moves the camera, sets the location dot and stops the location client; later taps
 * on my-location and street view do nothing until that fix arrives.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.api.ApiClient;
import com.prirerex.tourism.basecomponent.base.BaseMvpFragment;
import com.prirerex.tourism.basecomponent.mvp.MvpPresenter;
import com.prirerex.tourism.basecomponent.utils.DisplayUtils;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.NavigationSetValueDialog;
import com.prirerex.tourism.bdmap.utils.DateUtils;
import com.prirerex.tourism.bdmap.utils.LocationHelper;
import com.prirerex.tourism.bdmap.utils.MapLocationUtils;
import com.prirerex.tourism.bdmap.utils.SpUtils;
import com.prirerex.tourism.bdmap.utils.clusterutil.clustering.Cluster;
import com.prirerex.tourism.bdmap.utils.clusterutil.clustering.ClusterItem;
import com.prirerex.tourism.bdmap.utils.clusterutil.clustering.ClusterManager;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.Bean.MapClusterItem;
import com.prirerex.tourism.visitor.map.Bean.MapClusterItemData;
import com.prirerex.tourism.visitor.map.Bean.MapMenuButton;
import com.prirerex.tourism.visitor.map.Bean.ResponsePoint;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.map.ui.activity.DistanceUtilActivity;
import com.prirerex.tourism.visitor.map.ui.activity.PanoramaActivity;
import com.prirerex.tourism.visitor.map.ui.activity.SearchActivity;
import com.prirerex.tourism.visitor.map.ui.activity.WeatherActivity;
import com.prirerex.tourism.visitor.map.ui.adapter.MapMenuAdapter;
import com.prirerex.tourism.visitor.map.ui.view.MapBottomListDialog;
import com.prirerex.tourism.visitor.map.ui.view.ServiceChildDialog;
import com.prirerex.tourism.visitor.video.CameraActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Listens to its own buttons, to the cluster manager's cluster and item taps, and to the service
 * sub-menu, so all user input lands on methods of this one fragment.
 */
public class MyMapFragment extends BaseMvpFragment implements View.OnClickListener,
        ClusterManager.OnClusterClickListener<MapClusterItem>,
        ClusterManager.OnClusterItemClickListener, MapViewContract, ServiceChildDialog.ServiceSelectListener {

    private MapView mapView = null;
    /**
     * Null until the first location callback; onClick's street-view and my-location branches check
     * it before use.
     */
    private LatLng currentLatLng = null;
    private BaiduMap baiduMap = null;
    private RecyclerView menuList = null;
    /**
     * 当前定位信息
     */
    public static BDLocation currentLocation;
    private DrawerLayout drawerLayout = null;
    private RelativeLayout drawerContent = null;
    private RelativeLayout distanceUtilBtn = null;
    private RelativeLayout normalSide = null;
    /**
     * Rebuilt from clusterItems each time the heat-map switch is turned on, so it holds whatever
     * points were loaded at that moment.
     */
    private List<LatLng> heatPoints = new ArrayList<>();
    /**
     * The heat map last added to the map; kept so the switch can remove it when turned off.
     */
    HeatMap heatMap = null;
    /**
     * Built in initViews before SpUtils.sharedPreferences is read, so construction comes first.
     */
    private SpUtils mapPrefs = null;
    /**
     * province, city and district come from the location fix or the fallback place and are passed
     * to the weather screen.
     */
    private String province = null;
    private String city = null;
    private String district = null;
    private RelativeLayout searchLayout = null;
    private Button myLocationBtn = null;
    public LocationHelper locationHelper = null;

    private Button searchBtn = null;
    private ImageView satelliteIv = null;
    private ImageView twoDimIv = null;
    private ImageView sandTableIv = null;
    private ImageView zoomMinusView = null;
    private ImageView zoomPlusView = null;
    private Boolean heatMapOn = false;
    List<LatLng> latLngList = new ArrayList<>();

    private Switch reliefMapSwitch;
    private Switch roadMapSwitch;
    private TextView twdTv;
    private TextView thdTv;
    private TextView jiejingTv;
    private TextView weixingTv;
    private RelativeLayout twdBg;
    private RelativeLayout thdBg;
    private RelativeLayout jiejingBg;
    private RelativeLayout weixingBg;
    private ImageView jiejingIv;

    /**
     * Created in initViews with the map instance; it also receives map status changes so clusters
     * regroup as the map moves.
     */
    private ClusterManager<MapClusterItem> clusterManager;
    /**
     * Created empty in initViews; showMenuList appends the server's entries, so adapter positions
     * equal indexes into that entry list.
     */
    MapMenuAdapter menuAdapter;

    /**
     * 当前menu索引
     */
    private int selectedMenuIndex = -1;
    private LoadingDialog loadingDialog;
    /**
     * 地图点击监听，随地图类型切换
     */
    private BaiduMap.OnMapClickListener defaultMapClickListener;
    /**
     * Swapped in for the default listener only by the street-view tab case of changeMapTypeTab; a
     * tap or POI tap then opens the panorama screen at that spot.
     */
    private BaiduMap.OnMapClickListener panoramaMapClickListener;

    NavigationSetValueDialog navigationDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            HashMap<String, String> hashParams = new HashMap<String, String>();
            hashParams.put("id", String.valueOf(App.getUid()));
            hashParams.put("account", App.getAccount());
            hashParams.put("token", App.getUserToken());
            hashParams.put("state", "1");
            hashParams.put("time", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mymap;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Finds every view, wires the listeners, configures the map and cluster manager, restores the
     * saved map type, requests the menu entries and attaches the location listener; the clustering
     * and map listeners below depend on baiduMap, so the map must be obtained before they are set.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        normalSide = (RelativeLayout) findView(R.id.normal_side);
        distanceUtilBtn = (RelativeLayout) findView(R.id.distance_util_btn);
        distanceUtilBtn.setOnClickListener(this);
        loadingDialog = new LoadingDialog(hostActivity);
        navigationDialog = new NavigationSetValueDialog();
        // The icon next to the road-state check box forwards its tap as a click on the box, so
        // both views share the box's listener.
        findView(R.id.road_state_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findView(R.id.road_state_cb).performClick();
            }
        });
        drawerLayout = (DrawerLayout) findView(R.id.drawerlayout);


        // 获取DrawerLayout中的内容布局
        drawerContent = (RelativeLayout) findView(R.id.cehuabuju);

        twdBg = (RelativeLayout) findView(R.id.twd_bg);
        thdBg = (RelativeLayout) findView(R.id.thd_bg);
        jiejingBg = (RelativeLayout) findView(R.id.jiejing_bg);
        weixingBg = (RelativeLayout) findView(R.id.weixing_bg);
        twdTv = (TextView) findView(R.id.twd_tv);
        thdTv = (TextView) findView(R.id.thd_tv);
        jiejingTv = (TextView) findView(R.id.jiejing_tv);
        weixingTv = (TextView) findView(R.id.weixing_tv);


        reliefMapSwitch = (Switch) findView(R.id.relitukaiguan);
        roadMapSwitch = (Switch) findView(R.id.lukuangtukaiguan);
        // The field is declared further down the class, which Java allows; it must be assigned
        // here before its listener is set.
        roadStateCheck = (CheckBox) findView(R.id.road_state_cb);

        findView(R.id.public_emergency).setOnClickListener(this);
        findView(R.id.public_wc).setOnClickListener(this);
        findView(R.id.public_park).setOnClickListener(this);

        // Turning the switch on with no loaded points shows a toast and flips it back off, which
        // re-enters this listener through the else branch.
        reliefMapSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                loadingDialog.show();
                if (clusterItems.size() > 0) {
                    heatPoints.clear();
                    for (MapClusterItem item : clusterItems) {
                        heatPoints.add(item.getLatLng());
                    }
                    // Built from a snapshot of the current clusterItems; points loaded later do
                    // not appear until the switch is toggled off and on again.
                    heatMap = new HeatMap.Builder().data(heatPoints).build();
                    baiduMap.addHeatMap(heatMap);
                    loadingDialog.dismiss();
                } else {
                    ToastUtils.show(hostActivity, "没有选择查看的内容");
                    loadingDialog.dismiss();
                    reliefMapSwitch.setChecked(false);
                }
            } else {
                // Guarded because the switch can be turned off before any heat map was ever built.
                if (heatMap != null) {
                    heatMap.removeHeatMap();
                    reliefMapSwitch.setChecked(false);
                }
            }
        });


        // This switch and the road-state check box both drive the same traffic layer, so each can
        // override the other.
        roadMapSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                baiduMap.setTrafficEnabled(true);
            } else {
                baiduMap.setTrafficEnabled(false);
            }
        });


        // Besides the traffic layer, the label colour marks the state: the blue shade when on, the
        // dim grey when off.
        roadStateCheck.setOnCheckedChangeListener(((button, isChecked) -> {
            if (isChecked) {
                baiduMap.setTrafficEnabled(true);
                ((TextView) findView(R.id.label_road_state)).setTextColor(Color.parseColor("#FF83AEF5"));
            } else {
                baiduMap.setTrafficEnabled(false);
                ((TextView) findView(R.id.label_road_state)).setTextColor(Color.parseColor("#8a000000"));
            }
        }));

        findView(R.id.distance_measure).setOnClickListener(view -> startActivity(new Intent(hostActivity, DistanceUtilActivity.class)));

        myLocationBtn = (Button) findView(R.id.mylocation);
        zoomMinusView = (ImageView) findView(R.id.zoomminus);
        zoomPlusView = (ImageView) findView(R.id.zoomplus);
        zoomPlusView.setOnClickListener(this);
        zoomMinusView.setOnClickListener(this);
        myLocationBtn.setOnClickListener(this);

        searchLayout = (RelativeLayout) findView(R.id.search_ll);
        searchBtn = (Button) findView(R.id.search_btn);
        // setCompoundDrawables draws with the drawable's own bounds, so the 60 by 60 pixel bounds
        // must be set first or the icon would not show at a known size.
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        drawable.setBounds(0, 0, 60, 60);
        searchBtn.setCompoundDrawables(null, null, drawable, null);
        searchBtn.setOnClickListener(this);
        satelliteIv = (ImageView) findView(R.id.weixingtu);
        twoDimIv = (ImageView) findView(R.id.erdpingmiantu);
        sandTableIv = (ImageView) findView(R.id.sandfushitu);
        jiejingIv = (ImageView) findView(R.id.jiejing);
        jiejingIv.setOnClickListener(this);
        satelliteIv.setOnClickListener(this);
        twoDimIv.setOnClickListener(this);
        sandTableIv.setOnClickListener(this);
        findView(R.id.distance_button).setOnClickListener(v -> startActivity(new Intent(hostActivity, DistanceUtilActivity.class)));


        //获取地图控件引用
        mapView = (MapView) findView(R.id.mMapView);
        // All later map setup, listeners and map-type calls go through this BaiduMap, so it has to
        // be fetched before them.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // NORMAL mode keeps the camera where it is when location data arrives, direction display
        // is on, and a null custom marker leaves the SDK's default location icon.
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(configuration);

        // The manager is told about this fragment both directly and through its renderer, so taps
        // reach onClusterClick and onClusterItemClick whichever of them handles the marker.
        clusterManager = new ClusterManager<>(hostActivity, baiduMap);

        clusterManager.onClusterItemClickListener = this;
        clusterManager.renderer.setOnClusterItemClickListener(this);
        clusterManager.onClusterClickListener = this;
        clusterManager.renderer.setOnClusterClickListener(this);
        //设置marker点击事件
        baiduMap.setOnMarkerClickListener(marker -> handleMarkerClick(marker));
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        // Default tap handling only removes bubbleView from the map view, for both plain map taps
        // and POI taps.
        defaultMapClickListener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mapView.removeView(bubbleView);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                mapView.removeView(bubbleView);
                return false;
            }
        };

        panoramaMapClickListener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                startActivity(new Intent(hostActivity, PanoramaActivity.class).
                        putExtra("lat", latLng.latitude).putExtra("lng", latLng.longitude));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                startActivity(new Intent(hostActivity, PanoramaActivity.class).
                        putExtra("lat", mapPoi.getPosition().latitude).putExtra("lng", mapPoi.getPosition().longitude));
                return false;
            }
        };
        // The default listener is active until a map-type tab swaps it.
        baiduMap.setOnMapClickListener(defaultMapClickListener);


        mapPrefs = new SpUtils(hostActivity);
        // Saved type 1 restores the flat tab, 2 the satellite tab and 3 the sand-table tab (which
        // still uses the normal map type); 0 or anything else leaves the SDK's default type and no
        // tab highlighted.
        int mapType = SpUtils.sharedPreferences.getInt("mapType", 0);
        switch (mapType) {
            case 1:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                changeMapTypeTab(R.id.erdpingmiantu);
                break;
            case 2:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                changeMapTypeTab(R.id.weixingtu);
                break;
            case 3:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                changeMapTypeTab(R.id.sandfushitu);
                break;
            default:
                break;
        }


        //隐藏地图自带的图标或缩放控件
        View child = mapView.getChildAt(1);
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.INVISIBLE);
        }

        menuList = (RecyclerView) findView(R.id.menu_list);
        // The reply is delivered on the main thread after initViews returns, so menuAdapter,
        // assigned a few lines below, already exists when showMenuList runs.
        MapApiHolder.getMapApi().getAppMapButton().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                showMenuList(((MapMenuButton) data).getReturnValue());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(hostActivity, errorMsg);
            }
        });
        menuList.setLayoutManager(new LinearLayoutManager(hostActivity));
        menuAdapter = new MapMenuAdapter(new ArrayList<>());
        menuList.setAdapter(menuAdapter);
        // The listener below handles every fix; the client is stopped after the first real fix.
        locationHelper = new LocationHelper(hostActivity);
        locationHelper.setLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Compares the latitude's string form against that of Double.MIN_VALUE; on a match
                // a fixed fallback place is stored and the method returns without moving the
                // camera or setting the location dot.
                if ("4.9E-324".equals(String.valueOf(bdLocation.getLatitude()))) {
                    currentLatLng = new LatLng(35.090723, 118.402074);
                    province = "山东省";
                    city = "临沂市";
                    district = "河东区";
                    // the fallback place stands in for the fix that the weather, distance and navigation screens read
                    bdLocation.setLatitude(currentLatLng.latitude);
                    bdLocation.setLongitude(currentLatLng.longitude);
                    bdLocation.setAddr(new Address.Builder().province(province).city(city).district(district).build());
                    currentLocation = bdLocation;
                    return;
                }
                // A real fix updates the shared currentLocation and the address parts, centres the
                // map on it and feeds the location layer.
                currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                currentLocation = bdLocation;
                province = bdLocation.getProvince();
                city = bdLocation.getCity();
                district = bdLocation.getDistrict();
                MapLocationUtils.moveTo(baiduMap, currentLatLng);
                // 构造定位数据
                MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
                locationBuilder.latitude(bdLocation.getLatitude());
                locationBuilder.longitude(bdLocation.getLongitude());
                MyLocationData locationData = locationBuilder.build();
                // 设置定位数据
                baiduMap.setMyLocationData(locationData);
                // Stopping here means the position is taken once; my-location later reuses
                // currentLatLng instead of a new fix.
                locationHelper.client.stop();
            }
        });
    }

    /**
     * Highlights the chosen tab's background and text in blue and dims the others; every case also
     * sets the map tap listener, so only the street-view case leaves panorama handling active.
     */
    private void changeMapTypeTab(int tabId) {
        switch (tabId) {
            case R.id.weixingtu:
                baiduMap.setOnMapClickListener(defaultMapClickListener);
                twdBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                thdBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                weixingBg.setBackgroundColor(getResources().getColor(R.color.blue));

                weixingTv.setTextColor(getResources().getColor(R.color.blue));
                twdTv.setTextColor(Color.parseColor("#8a000000"));
                thdTv.setTextColor(Color.parseColor("#8a000000"));

                jiejingBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                jiejingTv.setTextColor(Color.parseColor("#8a000000"));
                break;
            case R.id.erdpingmiantu:
                baiduMap.setOnMapClickListener(defaultMapClickListener);
                twdBg.setBackgroundColor(getResources().getColor(R.color.blue));
                thdBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                weixingBg.setBackgroundColor(getResources().getColor(R.color.transparent));

                twdTv.setTextColor(getResources().getColor(R.color.blue));
                thdTv.setTextColor(Color.parseColor("#8a000000"));
                weixingTv.setTextColor(Color.parseColor("#8a000000"));

                jiejingBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                jiejingTv.setTextColor(Color.parseColor("#8a000000"));

                break;
            case R.id.sandfushitu:
                baiduMap.setOnMapClickListener(defaultMapClickListener);
                twdBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                thdBg.setBackgroundColor(getResources().getColor(R.color.blue));
                weixingBg.setBackgroundColor(getResources().getColor(R.color.transparent));

                thdTv.setTextColor(getResources().getColor(R.color.blue));
                twdTv.setTextColor(Color.parseColor("#8a000000"));
                weixingTv.setTextColor(Color.parseColor("#8a000000"));

                jiejingBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                jiejingTv.setTextColor(Color.parseColor("#8a000000"));

                break;
            case R.id.jiejing:
                baiduMap.setOnMapClickListener(panoramaMapClickListener);
                twdBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                thdBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                weixingBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                jiejingBg.setBackgroundColor(getResources().getColor(R.color.blue));

                jiejingTv.setTextColor(getResources().getColor(R.color.blue));
                twdTv.setTextColor(Color.parseColor("#8a000000"));
                thdTv.setTextColor(Color.parseColor("#8a000000"));
                weixingTv.setTextColor(Color.parseColor("#8a000000"));

                break;

        }

    }

    /**
     * Shared by the load methods, the heat-map switch and clearMapOverlays; it mirrors the items
     * given to the cluster manager.
     */
    private List<MapClusterItem> clusterItems = new ArrayList<>();

    /**
     * Loads one point set for the convenience buttons: appends each returned point to
     * clusterItems, hands the list to the cluster manager, reclusters and closes the drawer; it
     * keeps no menu selection state.
     */
    private void loadPoints(String url) {
        MapApiHolder.getMapApi().getPointByUrl(url, App.getAccount(), App.getUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                List<ResponsePoint.Point> points = ((ResponsePoint) response).getReturnValue();
                for (ResponsePoint.Point point : points) {
                    MapClusterItem item = new MapClusterItem(new LatLng(point.getLatitude(), point.getLongitude()),
                            point);
                    clusterItems.add(item);
                }
                // Callers clear clusterItems and the manager through clearMapOverlays before the
                // request, so the whole list added here is the new reply.
                clusterManager.addItems(clusterItems);
                clusterManager.cluster();
                drawerLayout.closeDrawers();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(hostActivity, errorMsg);
            }
        });
    }

    /**
     * Same loading as loadPoints but tied to a menu position: replies are applied only while that
     * position is still selected, and a failure for the current selection clears its highlight.
     */
    private void loadMapPoints(String url, int position, MapMenuButton.ReturnValueBean returnValueBean) {
        MapApiHolder.getMapApi().getPointByUrl(url, App.getAccount(), App.getUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // An answer for an item the user has since left or switched from is dropped.
                if (selectedMenuIndex != position) {
                    return;
                }
                List<ResponsePoint.Point> points = ((ResponsePoint) response).getReturnValue();
                for (ResponsePoint.Point point : points) {
                    MapClusterItem item = new MapClusterItem(new LatLng(point.getLatitude(), point.getLongitude()),
                            point);
                    clusterItems.add(item);
                }
                clusterManager.addItems(clusterItems);
                clusterManager.cluster();
            }

            @Override
            public void onError(String errorMsg) {
                // The error toast shows even when the selection has since moved on; only the
                // selection reset below depends on the position.
                ToastUtils.show(hostActivity, errorMsg);
                if (selectedMenuIndex != position) {
                    return;
                }
                //有可能请求失败
                returnValueBean.setSelected(false);
                menuAdapter.notifyItemChanged(position);
                selectedMenuIndex = -1;
            }
        });
    }

    private CheckBox roadStateCheck = null;

    /**
     * Appends the server's entries and installs one tap handler that keeps at most one entry
     * selected, then acts on the entry's name.
     */
    protected void showMenuList(List<MapMenuButton.ReturnValueBean> returnValue) {
        menuAdapter.addData(returnValue);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Indexes the passed list directly; this lines up with adapter positions because the
            // adapter started empty and these are its only entries.
            MapMenuButton.ReturnValueBean returnValueBean = returnValue.get(position);
            // Tapping the selected entry again deselects it, clears the map and stops; no name
            // handling runs for it.
            if (returnValueBean.isSelected()) {
                returnValueBean.setSelected(false);
                selectedMenuIndex = -1;
                adapter.notifyItemChanged(position);
                clearMapOverlays(baiduMap);
                return;
            } else {
                returnValueBean.setSelected(true);
                // Example: with entry 0 selected, tapping entry 2 selects 2, deselects and redraws
                // 0, then stores 2 as selectedMenuIndex.
                if (selectedMenuIndex != -1) {
                    returnValue.get(selectedMenuIndex).setSelected(false);
                    adapter.notifyItemChanged(selectedMenuIndex);
                }
                selectedMenuIndex = position;
                adapter.notifyItemChanged(position);
            }
            // Matched by the display name from the server; unknown names fall to default and stay
            // selected with no action.
            switch (returnValueBean.getName()) {
                case "地图":
                    if (drawerLayout.isDrawerVisible(drawerContent)) {
                        drawerLayout.closeDrawer(drawerContent);
                    } else {
                        drawerLayout.openDrawer(drawerContent);
                    }
                    // The map and weather entries only open something, so their highlight is
                    // dropped at once while selectedMenuIndex still points at them.
                    returnValueBean.setSelected(false);
                    adapter.notifyItemChanged(position);
                    break;
                case "VR全景":
                    clearMapOverlays(baiduMap);
                    loadMapPoints("http://tourism.example:27080/zhly/u/appConnector/getVrLocation.shtml", position, returnValueBean);
                    break;
                // Stays selected with no map change and no request.
                case "VR":
                    break;
                case "监控分布":
                    clearMapOverlays(baiduMap);
                    loadMapPoints("http://tourism.example:27080/zhly/u/appConnector/getCameraLocation.shtml", position, returnValueBean);
                    break;
                case "天气":
                    startActivity(new Intent(hostActivity, WeatherActivity.class).
                            putExtra("province", province).
                            putExtra("city", city).
                            putExtra("area", district));
                    returnValueBean.setSelected(false);
                    adapter.notifyItemChanged(position);
                    break;
                case "商场购物":
                    clearMapOverlays(baiduMap);
                    loadMapPoints("http://tourism.example:27080/zhly/u/appConnector/getMarketShoppingLocation.shtml", position, returnValueBean);
                    break;
                case "游记攻略":
                    clearMapOverlays(baiduMap);
                    loadMapPoints("http://tourism.example:27080/zhly/u/appConnector/getTravelNotesLocation.shtml", position, returnValueBean);
                    break;
                case "餐饮住宿":
                    clearMapOverlays(baiduMap);
                    loadMapPoints("http://tourism.example:27080/zhly/u/appConnector/getCateringGrogShopLocation.shtml", position, returnValueBean);
                    break;
                //景区简介
                case "景区简介":
                    clearMapOverlays(baiduMap);
                    loadMapPoints("http://tourism.example:27080/zhly/u/appConnector/getScenicLocation.shtml", position, returnValueBean);
                    break;
                case "便民服务":

                    LogUtils.log("CLICK SERVICE");
                    int count = adapter.getItemCount();
                    if (count > 0) {
                        LogUtils.log("IF > 0");
                        //根据菜单按钮在屏幕上的位置弹出子菜单
                        RecyclerView.ViewHolder viewHolder = menuList.findViewHolderForAdapterPosition(position);
                        if(viewHolder!=null&&viewHolder instanceof BaseViewHolder){

                            LogUtils.log("IF in IF");
                            BaseViewHolder holder = (BaseViewHolder) viewHolder;
                            ImageView startIv = holder.getView(R.id.menu_button_iv);
                            int[] startLocation = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                            startIv.getLocationOnScreen(startLocation);//获取按钮在屏幕上的X、Y坐标
                            LogUtils.log("x->"+(startLocation[1] - DisplayUtils.dp2px(hostActivity, 50f)*2)
                                    +"///y->"+startLocation[0]);
                            // The sub-menu is placed left of and above the button. Example: if
                            // dp2px(40f) gives 120 and the button sits at screen (30, 900), the
                            // dialog gets x = 30 - 240 = -210 and y = 900 - 120 = 780.
                            int offsetStartX = startLocation[0] - DisplayUtils.dp2px(hostActivity, 40f) * 2;
                            int offsetStartY = startLocation[1] - DisplayUtils.dp2px(hostActivity, 40f);
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putInt("x",offsetStartX);
                                bundle.putInt("y",offsetStartY);
                                ServiceChildDialog childDialog = new ServiceChildDialog();
                                childDialog.setArguments(bundle);
                                // The listener is set through a static method, so the sub-menu's
                                // choice comes back to onSelectService of this fragment.
                                ServiceChildDialog.setListener(this::onSelectService);
                                childDialog.show(getFragmentManager(),"childMenu");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtils.log("ELSE in IF");
                    }
                    LogUtils.log("ELSE");

                    break;
                default:

                    break;
            }
        });
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every map overlay, empties clusterItems and the cluster manager's algorithm and
     * drops bubbleView, so a following load starts from nothing.
     */
    private void clearMapOverlays(BaiduMap map) {
        map.clear();
        clusterItems.clear();
        // The algorithm is cleared under the manager's write lock; the finally releases it even
        // when clearItems throws.
        clusterManager.algorithmLock.writeLock().lock();
        try {
            clusterManager.algorithm.clearItems();
        } finally {
            clusterManager.algorithmLock.writeLock().unlock();
        }
        mapView.removeView(bubbleView);
    }

    /**
     * Dispatches the fragment's buttons: the three convenience buttons clear the map and load
     * their point set, the tab buttons set the map type and save it as 1, 2 or 3 for initViews to
     * restore, and the rest navigate or move the camera.
     */
    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {

            case R.id.public_emergency:
                clearMapOverlays(baiduMap);
                loadPoints("http://tourism.example:27080/zhly/u/appConnector/getRefugeLocation.shtml");
                break;
            case R.id.public_wc:
                clearMapOverlays(baiduMap);
                loadPoints("http://tourism.example:27080/zhly/u/appConnector/getToiletLocation.shtml");
                break;
            case R.id.public_park:
                clearMapOverlays(baiduMap);
                loadPoints("http://tourism.example:27080/zhly/u/appConnector/getParkLocation.shtml");
                break;
            case R.id.erdpingmiantu:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                SpUtils.putInt("mapType", 1);
                changeMapTypeTab(clickView.getId());
                break;
            case R.id.weixingtu:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                SpUtils.putInt("mapType", 2);
                changeMapTypeTab(clickView.getId());
                break;
            case R.id.sandfushitu:
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                SpUtils.putInt("mapType", 3);
                changeMapTypeTab(clickView.getId());
                break;
            case R.id.jiejing:
                // Street view and my location wait for the first fix.
                if (currentLatLng == null) {
                    break;
                }
                startActivity(new Intent(hostActivity, PanoramaActivity.class).
                        putExtra("lat", currentLatLng.latitude).putExtra("lng", currentLatLng.longitude));
                break;
            case R.id.mylocation:
                if (currentLatLng == null) {
                    break;
                }
                // Zooms to level 16, then centres on the stored position from the first fix.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16f));
                MapLocationUtils.moveTo(baiduMap, currentLatLng);
                break;
            case R.id.zoomminus:
                // The minus and plus buttons pass 3 and 2 to MapLocationUtils.zoom, which decides
                // the zoom change.
                MapLocationUtils.zoom(3, baiduMap);
                break;
            case R.id.zoomplus:
                MapLocationUtils.zoom(2, baiduMap);
                break;
            case R.id.search_btn:
                //判断Android版本是否是5.0以上，如果是，则使用共享元素的动画跳转
                if (Build.VERSION.SDK_INT >= 21) {
                    // The search bar is the shared element under the name "search", so the search
                    // screen's matching view must use that same transition name.
                    startActivity(new Intent(hostActivity, SearchActivity.class),
                            ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                    Pair.create(searchLayout, "search")).toBundle());
                } else {
                    startActivity(new Intent(hostActivity, SearchActivity.class));
                }

                break;
            case R.id.distance_button:
                startActivity(new Intent(hostActivity, DistanceUtilActivity.class));
                break;
        }
    }


    private View bubbleView = null;

    //点聚合点击事件
    @Override
    public final boolean onClusterItemClick(ClusterItem mapClusterItem) {
        // The cluster manager reports a ClusterItem; every item it holds here was built as a
        // MapClusterItem by the load methods, so the cast holds.
        return handleClusterItemClick((MapClusterItem) mapClusterItem);
    }

    /**
     * Items whose type name is the camera type open the camera screen with their id; any other
     * item is shown alone in the bottom list dialog. Always returns false.
     */
    private boolean handleClusterItemClick(MapClusterItem clusterItem){


        // Compared with equals on the type name, so a null type name would throw here.
        if (clusterItem.point.getTypeName().equals("摄像机")) {
            //如果是摄像头，则进入相应的视频界面
            startActivity(new Intent(hostActivity, CameraActivity.class).
                    putExtra("id", clusterItem.point.getId()).putExtra("dialog", true));
        } else {
            List<MapClusterItemData> itemDatas = new ArrayList<>();
            itemDatas.add(new MapClusterItemData(clusterItem.getLat(), clusterItem.getLng(), clusterItem.getId(), clusterItem.point));
            showBottomListDialog(itemDatas);
            if (bubbleView != null) {
                mapView.removeView(bubbleView);
            }
        }
        // Returns false in both branches.
        return false;

    }

    @Override
    public void onResume() {
        //在onResume时必须调用mapView.onResume()
        mapView.onResume();
        // The map view is resumed before the base class's resume runs.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The location layer is turned off before the map view is destroyed; after this, baiduMap is
     * still referenced but mapView is null.
     */
    @Override
    public void onDestroy() {
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        //在onDestroy时必须调用mapView.onDestroy()
        mapView.onDestroy();
        // Any later call that reaches mapView, such as the default tap listener or
        // showBottomListDialog, would hit a null view after this point.
        mapView = null;
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
    }


    /**
     * Turns every item in the tapped cluster into a dialog row with coordinates, id and point
     * data, and shows them together in the bottom list dialog.
     */
    @Override
    public final boolean onClusterClick(Cluster<MapClusterItem> cluster) {
        // Copies the cluster's items into a list before building the rows.
        List<MapClusterItem> items = new ArrayList<>(cluster.getItems());
        List<MapClusterItemData> itemDatas = new ArrayList<>();
        for (MapClusterItem item : items) {
            itemDatas.add(new MapClusterItemData(item.getLat(), item.getLng(), item.getId(), item.point));
        }
        showBottomListDialog(itemDatas);
        return false;
    }

    /**
     * The marker currently enlarged by handleMarkerClick, and below it the icon that marker had
     * before it was replaced with the thumbnail.
     */
    private Marker selectedMarker = null;
    private BitmapDescriptor selectedMarkerIcon = null;

    /**
     * Forwards the tap to the cluster manager, then for markers outside its clusterMarkers
     * collection shrinks the previously selected marker back, enlarges the new one and fetches its
     * thumbnail; always returns false.
     */
    private boolean handleMarkerClick(Marker marker) {
        clusterManager.onMarkerClick(marker);
        Collection<Marker> clusterMarkerCollection
                = Collections.unmodifiableCollection(clusterManager.clusterMarkers.markers);
        // Cluster markers are left to the cluster manager; only other markers get the
        // enlarge-and-thumbnail selection.
        if (!clusterMarkerCollection.contains(marker)) {
            // Tapping the already selected marker again changes nothing.
            if (selectedMarker == marker) {
                return false;
            }
            // The previous marker shrinks from 1.5 to 1.0 over 200 ms and gets back the icon saved
            // when it was selected.
            if (selectedMarker != null) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f);
                scaleAnimation.setDuration(200);
                scaleAnimation.setRepeatCount(0);
                selectedMarker.setAnimation(scaleAnimation);
                selectedMarker.startAnimation();
                selectedMarker.setIcon(selectedMarkerIcon);
            }
            // The new marker's icon is saved before the download below replaces it, so a later
            // selection can restore it.
            selectedMarkerIcon = marker.getIcon();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f);
            //设置动画持续时间
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(0);
            marker.setAnimation(scaleAnimation);
            marker.startAnimation();
            marker.setToTop();
            // The thumbnail is fetched with the marker's extra-info id; the marker needs an "id"
            // int in its extra info or getInt returns its default value.
            ApiClient.getInstance().getApi()
                    .downloadImage("http://tourism.example:27080/zhly/u/appConnector/appToNarrowImg.shtml?id=" + marker.getExtraInfo().getInt("id"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody bitmapResponse) throws Exception {
                            InputStream is = bitmapResponse.byteStream();
                            // The tip background comes from the app's assets and frames the round
                            // thumbnail.
                            InputStream tip = getResources().getAssets().open("round_tip_bg.png");
                            Bitmap infoBitmap = BitmapFactory.decodeStream(tip);
                            Bitmap bmp = BitmapFactory.decodeStream(is);
                            tip.close();
                            bitmapResponse.close();
                            // Example: a 176 by 132 photo gives scales 0.5 and about 0.667, so
                            // both sides come out as 88 px and the aspect ratio is not kept.
                            int width = bmp.getWidth();
                            int height = bmp.getHeight();
                            int newWidth = 88;
                            int newHeight = 88;
// 计算缩放率，新尺寸除原始尺寸
                            float scaleWidth = ((float) newWidth) / width;
                            float scaleHeight = ((float) newHeight) / height;
// 创建操作图片用的Matrix对象
                            Matrix matrix = new Matrix();
// 缩放图片动作
                            matrix.postScale(scaleWidth, scaleHeight);
// 创建新的图片
                            Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0,
                                    width, height, matrix, true);
                            // An empty ARGB bitmap of the thumbnail's size receives the round mask
                            // and then the photo.
                            Bitmap output = Bitmap.createBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(output);

                            final Paint paint = new Paint();
                            final Rect rect = new Rect(0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight());
                            final RectF rectF = new RectF(rect);
                            // A 200 px corner radius is far more than half of the 88 px side, so
                            // the rounded rectangle is drawn as a circle.
                            final float roundPx = 200;
                            paint.setAntiAlias(true);
                            canvas.drawARGB(0, 0, 0, 0);
                            paint.setColor(0xff424242);
                            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                            // With SRC_IN the photo is kept only where the circle was drawn; the
                            // grey mask colour never shows, only its coverage matters.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            canvas.drawBitmap(resizedBitmap, rect, rect, paint);

                            Bitmap iconBitmap = null;
                            // Composes the final icon on a bitmap of the tip's size; if either
                            // bitmap is null, iconBitmap stays null.
                            if (infoBitmap != null && output != null) {
                                int tipWidth = infoBitmap.getWidth();
                                int tipHeight = infoBitmap.getHeight();
                                int thumbWidth = output.getWidth();
                                int thumbHeight = output.getHeight();
                                iconBitmap = Bitmap.createBitmap(tipWidth, tipHeight, Bitmap.Config.ARGB_8888);
                                Canvas iconCanvas = new Canvas(iconBitmap);

                                iconCanvas.drawBitmap(infoBitmap, 0, 0, null);
                                // Centred horizontally and raised 16 px. Example: a 120 by 140 tip
                                // and an 88 by 88 thumbnail place it at x = 16 and y = 26 - 16 =
                                // 10.
                                iconCanvas.drawBitmap(output, (tipWidth - thumbWidth) / 2, (tipHeight - thumbHeight) / 2 - 16, null);
                                iconCanvas.save();
                                iconCanvas.restore();
                            }
                            // Runs on the main thread after the download, so it can replace the
                            // icon of a marker that is no longer the selected one.
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.log(throwable.toString());
                        }
                    });
            // Set right away, before the thumbnail arrives, so a second tap on the same marker is
            // ignored even while the download runs.
            selectedMarker = marker;

        }
        return false;
    }


    /**
     * Passes the rows to a new bottom list dialog through its arguments; a failure while building
     * or showing the dialog is printed and otherwise ignored.
     */
    private void showBottomListDialog(List<MapClusterItemData> itemDatas) {
        Bundle mapItemBundle = new Bundle();
        try {
            // The cast relies on callers passing an ArrayList, which is Serializable.
            mapItemBundle.putSerializable("data", (Serializable) itemDatas);
            MapBottomListDialog mapBottomListDialog = new MapBottomListDialog();
            mapBottomListDialog.setArguments(mapItemBundle);
            mapBottomListDialog.show(getFragmentManager(), "list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads mapView, so this must not run after onDestroy has cleared it.
        LogUtils.log("mapLevel->" + String.valueOf(mapView.getMapLevel()));
    }

    /**
     * 根据侧边栏便民服务里子目录选择的数据后进行相应的操作
     */
    @Override
    public void onSelectService(int menuId) {
        // Each known id triggers a click on one of the drawer's convenience buttons, which runs
        // the matching onClick branch to clear the map and load that point set; other ids are
        // ignored.
        switch (menuId) {
            case 9087:
                findView(R.id.public_wc).performClick();
                break;
            case 9088:
                findView(R.id.public_park).performClick();
                break;
            case 9089:
                findView(R.id.public_emergency).performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Supplies a MapPresenter as this fragment's presenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return new MapPresenter();
    }
}
