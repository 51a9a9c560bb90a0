/*
 * A map marker that the clustering utilities can group, wrapping a position and a
 * ResponsePoint.Point. The constructor picks the icon once from the point's type name through
 * getResourceId. getId derives a number from the point's image-url field, not from the id field.
 * setMarker lets the caller attach the marker created for this item, which getMarker returns.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.prirerex.tourism.bdmap.utils.clusterutil.clustering.ClusterItem;
import com.prirerex.tourism.visitor.R;

import java.io.Serializable;

public class MapClusterItem implements ClusterItem, Serializable {
    /**
     * These labels are compared against the point's type name. HOTEL and JIUDIAN both map to
     * hotel_tip.
     */
    public static final String HOTEL = "宾馆";
    public static final String VR = "VR";
    public static final String NOTE = "游记";
    public static final String SCENIC = "景点";
    public static final String PARK = "停车场";
    public static final String RESTAURANT = "餐厅";
    public static final String JIUDIAN = "酒店";
    public static final String CAMERA = "摄像机";
    public static final String SUPERMARKET = "超市";
    public static final String TOILET = "厕所";
    public static final String EMERGENCY = "应急避难所";
    public static final String MARKET = "商店";

    private Marker marker;
    private LatLng latLng;
    private int id;
    public ResponsePoint.Point point;
    public ResponseShopMarket.ReturnValueBean shopMarket;
    private BitmapDescriptor icon;

    public static int getResourceId(String typeName) {
        // default is listed first but is reached only when no label matches: "景点" gives
        // scenic_tip, and any unknown text gives red_marker. A null type name throws
        // NullPointerException, because a Java string switch cannot take null.
        switch (typeName) {
            default:
                return R.drawable.red_marker;
            case SCENIC:
                return R.drawable.scenic_tip;
            case JIUDIAN:
                return R.drawable.hotel_tip;
            case RESTAURANT:
                return R.drawable.restaurant_tip;
            case NOTE:
                return R.drawable.note_tip;
            case EMERGENCY:
                return R.drawable.emergency_tip;
            case VR:
                return R.drawable.vr_tip;
            case HOTEL:
                return R.drawable.hotel_tip;
            case SUPERMARKET:
                return R.drawable.market_tip;
            case CAMERA:
                return R.drawable.camera_tip;
            case TOILET:
                return R.drawable.toilet_tip;
            case PARK:
                return R.drawable.park_tip;
            case MARKET:
                return R.drawable.shop_tip;
        }
    }

    public MapClusterItem(LatLng latLng, ResponsePoint.Point point) {
        // The descriptor is created once here and shared by getBd and getBitmapDescriptor.
        this.icon = BitmapDescriptorFactory
                .fromResource(getResourceId(point.getTypeName()));
        this.point = point;
        this.latLng = latLng;
    }

    public BitmapDescriptor getBd() {
        return icon;
    }

    public LatLng getLatLng() {
        return latLng;
    }


    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return icon;
    }

    @Override
    public int getId() {
        // "", "null" or null give 0. A comma list uses its first entry, so "12,34" returns 12. Any
        // non-numeric text throws NumberFormatException.
        if ("".equals(point.getImgUrl()) || "null".equals(point.getImgUrl())||point.getImgUrl()==null){
            return 0;
        }
        if(point.getImgUrl().contains(",")){
            return Integer.parseInt(point.getImgUrl().split(",")[0]);
        }else{
            return Integer.parseInt(point.getImgUrl());
        }

    }


    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public ResponseShopMarket.ReturnValueBean getShopMarket() {
        return shopMarket;
    }

    public void setShopMarket(ResponseShopMarket.ReturnValueBean shopMarket) {
        this.shopMarket = shopMarket;
    }

    /**
     * Both coordinate getters read from latLng, so they depend on the constructor having been
     * given a non-null position.
     */
    public double getLng() {
        return latLng.longitude;
    }

    public double getLat() {
        return latLng.latitude;
    }
}
