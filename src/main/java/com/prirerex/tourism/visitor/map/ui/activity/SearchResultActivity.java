/*
 * Shows a list of cameras beside a Baidu map for a search query that the launching intent
 * supplies. initViews sets up the list and the map. initData reads the query into the toolbar
 * subtitle. Tapping a row opens CameraActivity for that camera's id. onDestroy empties the adapter
 * data and the overlay lists, then tears down the map view.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.bdmap.act.NavigationDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.Bean.ResponseCamera;
import com.prirerex.tourism.visitor.map.ui.adapter.SearchResultCameraAdapter;
import com.prirerex.tourism.visitor.video.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SearchResultCameraAdapter adapter;

    private MapView mapView;
    private BaiduMap baiduMap;


    NavigationDialog dialog;

    private int type = 0;
    private boolean enabled = true;
    private int page;

    private List<OverlayOptions> overlayOptions = new ArrayList<>();
    private List<Overlay> overlays = new ArrayList<>();

    private String content = "";


    @Override
    public final int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public final void initViews() {

        dialog = new NavigationDialog();
        toolbar.setSubtitleTextColor(Color.parseColor("#ffffff"));

        //列表初始化
        recyclerView = findViewById(R.id.search_result_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter starts with an empty list, so no rows appear until data is added to it.
        List<ResponseCamera.Camera> data = new ArrayList<>();
        adapter = new SearchResultCameraAdapter(data);
        recyclerView.setAdapter(adapter);
        // Method references send row clicks and load-more requests to the private handlers below.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnLoadMoreListener(this::onLoadMore);

        //地图初始化
        mapView = findViewById(R.id.search_map);
        baiduMap = mapView.getMap();

    }

    private void onLoadMore() {
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // The parameter named adapter hides the field, so this.adapter is needed. position indexes
        // the adapter's current data list.
        startActivity(new Intent(activityContext, CameraActivity.class)
                .putExtra("id", this.adapter.getData().get(position).getId()));

    }

    @Override
    public final void initData() {

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // getStringExtra returns null when the extra is missing, and string concatenation then
        // makes the subtitle read "搜索:null".
        content = intent.getStringExtra("content");
        toolbar.setSubtitle("搜索:" + content);
        // Paging restarts at 1 each time initData runs.
        page = 1;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.getData().clear();
        overlayOptions.clear();
        overlays.clear();
        // The location layer is switched off while baiduMap is still usable, before the MapView is
        // destroyed.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // After onDestroy the view must not be touched again, so the reference is dropped.
        mapView = null;
    }

}
