/*
 * Serializable record of a map point's coordinates and type. It also has slots for the detail bean
 * of whichever category the point belongs to. typeName is copied from the point once, at
 * construction. Calling setPoint later does not refresh typeName, so the two can diverge. getId
 * ignores the id field and parses the point's image-url field, using the same rules as
 * MapClusterItem.
 */
package com.prirerex.tourism.visitor.map.Bean;

import java.io.Serializable;

public class MapClusterItemData implements Serializable {
    private double lat;
    private double lng;
    private int id;
    public String typeName;
    public ResponsePoint.Point point;

    public ResponseShopMarket.ReturnValueBean shopMarket;

    public ResponseRestHotel.RestOrHotel restOrHotel;

    public ResponseNoteDetail.ReturnValueBean note;
    public ResponseScenicDetail.ReturnValueBean scenic;
    public ResponseVRDetail.ReturnValueBean vr;

    public MapClusterItemData(double lat, double lng, int id,ResponsePoint.Point point) {
        this.lat = lat;
        this.lng = lng;
        this.id = id;
        this.point = point;
        // The point must not be null here; its type name is cached at this moment.
        typeName=point.getTypeName();
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getId() {
        // "", "null" or null give 0, and "7,9" gives 7. Non-numeric text throws
        // NumberFormatException.
        if ("".equals(point.getImgUrl()) || "null".equals(point.getImgUrl())||point.getImgUrl()==null){
            return 0;
        }
        if(point.getImgUrl().contains(",")){
            return Integer.parseInt(point.getImgUrl().split(",")[0]);
        }else{
            return Integer.parseInt(point.getImgUrl());
        }

    }

    public ResponseShopMarket.ReturnValueBean getShopMarket() {
        return shopMarket;
    }

    public void setShopMarket(ResponseShopMarket.ReturnValueBean shopMarket) {
        this.shopMarket = shopMarket;
    }

    public ResponsePoint.Point getPoint() {
        return point;
    }

    public void setPoint(ResponsePoint.Point point) {
        this.point = point;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
