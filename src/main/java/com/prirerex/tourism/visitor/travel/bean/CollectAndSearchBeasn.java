/*
 * Holds one item of a collection or search list, with id, name, address, phone, imgUrl and typeX,
 * read through getters only.
 */
package com.prirerex.tourism.visitor.travel.bean;

/**
 * One collected or found item; typeX is its Chinese type name (游记, 餐厅, 商店, 景点, 视频监控...).
 */
public class CollectAndSearchBeasn {
    private String name;
    private String address;
    private String phone;
    private String imgUrl;
    private int id;
    /**
     * A free-text String, so callers match it by its text rather than by a numeric code.
     */
    private String typeX;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getId() {
        return id;
    }

    public String getTypeX() {
        return typeX;
    }
}
