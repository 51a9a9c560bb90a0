/*
 * Opens the detail screen for an item from search, favourites or map results, choosing everything
 * from the item's Chinese type label. getTypeIndex turns the label into an index from 0 to 3, and
 * that index selects the activity, the detail and comment URL prefixes and the numeric type id
 * from four parallel arrays, so the arrays must keep the same order and length. The startDetail
 * overloads differ only in which getters supply the label, title and id; all put the same five
 * extras.
 */
package com.prirerex.tourism.visitor.travel;

import android.content.Context;
import android.content.Intent;

import com.prirerex.tourism.visitor.map.Bean.ResponseNoteDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseRestHotel;
import com.prirerex.tourism.visitor.map.Bean.ResponseShopMarket;
import com.prirerex.tourism.visitor.travel.act.BusinessActivity;
import com.prirerex.tourism.visitor.travel.act.RaidersActivity;
import com.prirerex.tourism.visitor.travel.act.ScenicActivity;
import com.prirerex.tourism.visitor.travel.bean.CollectAndSearchBeasn;

public final class TravelNavigator {
    //搜索和收藏跳转详情
    private static final Class[] ACTIVITY_CLASSES = {
            BusinessActivity.class,
            BusinessActivity.class,
            RaidersActivity.class,
            ScenicActivity.class
    };
    /**
     * Indexes 2 and 3 have empty prefixes, so their path and comment_path extras are just the id
     * as text.
     */
    private static final String[] BASE_URLS = {
            "http://tourism.example:27080/zhly/u/appConnector/getCateringGrogShopInfo.shtml?resId=",
            "http://tourism.example:27080/zhly/u/appConnector/getMarketShoppingInfo.shtml?marketId=",
            "",
            ""};

    private static final String[] COMMENT_URLS = {
            "http://tourism.example:27080/zhly/u/appConnector/getCateringGrogShopCommentedListAll.shtml?id=",
            "http://tourism.example:27080/zhly/u/appConnector/getMarketShoppingCommentedListAll.shtml?id=",
            "",
            ""};

    /**
     * Sent as the typeId extra, which AppraisalShopActivity reads under the same name and posts as
     * the comment type; scenic spots get -1.
     */
    private static final int[] TYPE_IDS = {
            2,//餐饮
            3,//商家
            1,//游记
            -1,//景区
    };
    private static Class getActivityClass(String type) {
        return ACTIVITY_CLASSES[getTypeIndex(type)];
    }

    public static void startDetail(Context context, CollectAndSearchBeasn bean) {
        context.startActivity(new Intent(context, getActivityClass(bean.getTypeX()))
                .putExtra("title", bean.getName())
                .putExtra("id", bean.getId())
                .putExtra("typeId", getTypeId(bean.getTypeX()))
                .putExtra("path", buildPath(bean.getTypeX(), bean.getId()))
                .putExtra("comment_path", buildCommentPath(bean.getTypeX(), bean.getId()))
        );
    }

    public static void startDetail(Context context, ResponseShopMarket.ReturnValueBean valueBean) {
        context.startActivity(new Intent(context, getActivityClass(valueBean.getTypeName()))
                .putExtra("title", valueBean.getName())
                .putExtra("id", valueBean.getId())
                .putExtra("typeId", getTypeId(valueBean.getTypeName()))
                .putExtra("path", buildPath(valueBean.getTypeName(), valueBean.getId()))
                .putExtra("comment_path", buildCommentPath(valueBean.getTypeName(), valueBean.getId()))
        );
    }

    public static void startDetail(Context context, ResponseRestHotel.RestOrHotel bean) {
        context.startActivity(new Intent(context, getActivityClass(bean.getTypeName()))
                .putExtra("title", bean.getName())
                .putExtra("id", bean.getId())
                .putExtra("typeId", getTypeId(bean.getTypeName()))
                .putExtra("path", buildPath(bean.getTypeName(), bean.getId()))
                .putExtra("comment_path", buildCommentPath(bean.getTypeName(), bean.getId()))
        );
    }

    /**
     * The type label is passed in separately instead of being read from the bean.
     */
    public static void startDetail(Context context, String type, ResponseNoteDetail.ReturnValueBean detailBean) {
        context.startActivity(new Intent(context, getActivityClass(type))
                .putExtra("title", detailBean.getTitle())
                .putExtra("id", detailBean.getId())
                .putExtra("typeId", getTypeId(type))
                .putExtra("path", buildPath(type, detailBean.getId()))
                .putExtra("comment_path", buildCommentPath(type, detailBean.getId()))
        );
    }

    /**
     * Example: type 超市 with id 42 gives index 1, so path is the market-shopping prefix followed by
     * 42.
     */
    private static String buildPath(String type, int id) {
        return BASE_URLS[getTypeIndex(type)] + id;
    }

    private static String buildCommentPath(String type, int id) {
        return COMMENT_URLS[getTypeIndex(type)] + id;
    }

    public static int getTypeId(String type) {
        return TYPE_IDS[getTypeIndex(type)];
    }

    /**
     * Labels are compared exactly, so extra spaces or other wording miss every group. Index 0
     * covers catering and lodging, 1 shopping, 2 travel notes and guides, and 3 scenic spots.
     */
    private static int getTypeIndex(String type) {
        if (type.equals("餐饮") ||
                type.equals("餐厅") ||
                type.equals("住宿") ||
                type.equals("宾馆") ||
                type.equals("酒店") ||
                type.equals("餐饮住宿")) {
            return 0;
        }
        if (type.equals("商场") ||
                type.equals("购物") ||
                type.equals("超市") ||
                type.equals("商场购物") ||
                type.equals("商店")) {
            return 1;
        }
        if (type.equals("游记") ||
                type.equals("攻略") ||
                type.equals("攻略游记") ||
                type.equals("游记攻略")) {
            return 2;
        }
        if (type.equals("景点") ||
                type.equals("景区") ||
                type.equals("景点景区") ||
                type.equals("景区景点")) {
            return 3;
        }

        // Any unlisted label falls back to index 0, which opens BusinessActivity with the catering
        // URLs and type id 2.
        return 0;
    }
}
