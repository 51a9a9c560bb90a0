/*
 * Shows a dialog pinned to the bottom of the screen that lists map cluster items, read from the
 * 'data' argument, through ClusterClickAdapter. The first item's category decides what a tap on
 * any row opens: a detail screen for dining, lodging, shops or travel notes, or a VR, camera or
 * scenic page. Parking, toilet and shelter rows open nothing. The navigation button on a row opens
 * a navigation dialog with the item's coordinates, and a tap on the shaded empty area dismisses
 * the dialog.
 */
package com.prirerex.tourism.visitor.map.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.bdmap.act.NavigationSetValueDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.Bean.MapClusterItemData;
import com.prirerex.tourism.visitor.map.ui.activity.VRActivity;
import com.prirerex.tourism.visitor.map.ui.adapter.ClusterClickAdapter;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.act.ScenicActivity;
import com.prirerex.tourism.visitor.video.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class MapBottomListDialog extends DialogFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Starts empty and is replaced by the argument list when arguments exist. If reading the
     * argument throws, the empty list is kept.
     */
    private List<MapClusterItemData> clusterItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Set from the first cluster item only, so every row is routed as that category.
     */
    private String typeName = null;
    View bottomListView;
    NavigationSetValueDialog navigationDialog;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's own layout params are not applied. The
        // window params below set its size and position.
        bottomListView = getActivity().getLayoutInflater().inflate(R.layout.bottom_list_layout, null);
        Dialog dialog = new Dialog(getActivity(), R.style.CusDialog);
        navigationDialog=new NavigationSetValueDialog();
        dialog.setContentView(bottomListView);
        dialog.setTitle("标题");
        dialog.setCanceledOnTouchOutside(true);
        // A transparent background, bottom gravity, full width and wrapped height together make
        // the content sit as a sheet along the bottom edge of the screen.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        recyclerView = bottomListView.findViewById(R.id.bottom_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle args = getArguments();
        //点击阴影消失
        bottomListView.findViewById(R.id.empty_view).setOnClickListener(this::onEmptyViewClick);
        // Without arguments no adapter is set, so the list stays empty and neither click handler
        // can fire.
        if (args != null) {
            //传递过来的集合
            try {
                // The cast to List is checked at run time, so a value of another type is caught
                // below and the empty list is kept.
                clusterItems = (List<MapClusterItemData>) args.getSerializable("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ClusterClickAdapter adapter = new ClusterClickAdapter(clusterItems);
            recyclerView.setAdapter(adapter);
            //滚动到顶部
            ScrollView parent = bottomListView.findViewById(R.id.bottom_scrollview);
            parent.fullScroll(ScrollView.FOCUS_UP);
            // The dialog receives both whole-row clicks and child-view clicks from the adapter.
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);

            // Needs at least one item. For example, if the first item has type '景点', every row
            // opens ScenicActivity.
            typeName = clusterItems.get(0).point.getTypeName();
        }

        return dialog;
    }

    private void onEmptyViewClick(View view) {
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each case reads a different field (vr, restOrHotel, shopMarket, point, scenic, note); all
        // but point are filled once the row's details have come, so a row opens only after that.
        MapClusterItemData clusterClickData = (MapClusterItemData) adapter.getData().get(position);
        // Camera rows skip this guard because they read only point. Any other row whose detail
        // objects are all still null is ignored, such as a restaurant row whose restOrHotel is
        // null.
        if (!"摄像机".equals(typeName) && clusterClickData.vr == null && clusterClickData.restOrHotel == null
                && clusterClickData.shopMarket == null && clusterClickData.scenic == null && clusterClickData.note == null) {
            return;
        }

        Intent intent;
        switch (typeName) {
            // The parking, toilet and emergency shelter labels deliberately do nothing when
            // tapped.
            case "停车场":
            case "厕所":
            case "应急避难所":
                break;
            case "VR":
                intent = new Intent(getContext(), VRActivity.class);
                // The VR object's URL goes to VRActivity under the 'url' extra.
                intent.putExtra("url", clusterClickData.vr.getUrl());
                startActivity(intent);
                break;
            // The restaurant label and both hotel labels open the same detail screen from
            // restOrHotel.
            case "餐厅":
                TravelNavigator.startDetail(getContext(), clusterClickData.restOrHotel);
                break;
            case "宾馆":
                TravelNavigator.startDetail(getContext(), clusterClickData.restOrHotel);
                break;
            case "酒店":
                TravelNavigator.startDetail(getContext(), clusterClickData.restOrHotel);
                break;
            // The shop label logs the address before opening the shopMarket detail, and the
            // supermarket label opens the same detail without logging.
            case "商店":
                LogUtils.log("shopmarket" + clusterClickData.shopMarket.getAddress());
                TravelNavigator.startDetail(getContext(), clusterClickData.shopMarket);
                break;
            case "超市":
                TravelNavigator.startDetail(getContext(), clusterClickData.shopMarket);
                break;
            case "摄像机":
                intent = new Intent(getContext(), CameraActivity.class);
                // Camera rows pass the point's id under 'id', since they carry no separate detail
                // object.
                intent.putExtra("id", clusterClickData.point.getId());
                startActivity(intent);
                break;
            case "景点":
                // The scenic object itself goes to ScenicActivity as the 'item' extra.
                intent = new Intent(getContext(), ScenicActivity.class).putExtra("item", clusterClickData.scenic);
                startActivity(intent);
                break;
            case "游记":
                // Travel notes also pass the row's own typeName along with the note.
                TravelNavigator.startDetail(getContext(), clusterClickData.typeName, clusterClickData.note);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the navigation button reacts, and any other child view click is ignored.
        if (view.getId() == R.id.navigation_btn) {
                LogUtils.log("clickclickclick");
                MapClusterItemData clusterItemData= (MapClusterItemData) adapter.getData().get(position);

                // A new NavigationSetValueDialog is built on each tap. It gets the item's latitude
                // and longitude, null, and MyMapFragment's static currentLocation.
                new NavigationSetValueDialog().showNavigation(getFragmentManager(),
                        clusterItemData.getLat(),clusterItemData.getLng(),
                        null,MyMapFragment.currentLocation);
        }
    }
}
