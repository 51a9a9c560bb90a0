/*
 * Holds a business detail reply. BaseResult gives the status, and the nested ReturnValueBean gives
 * descriptive text fields, a comment count and average, an image url, a label and coordinates.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of a shop, restaurant or hotel detail (getCateringGrogShopInfo / getMarketShoppingInfo).
 */
public class BusinessBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    /**
     * Not Serializable and separate from the map beans, though it shares several fields with them.
     */
    public static class ReturnValueBean {
        private int falgComm;
        private String name;
        private String address;
        /**
         * perCapita, openTime and phone are kept as Strings, with no number or time parsing.
         */
        private String perCapita;
        private String typeName;
        private String openTime;
        private String phone;
        /**
         * commentSum is an int count and avg is a double. avg can be fractional, for example 4.5,
         * and nothing here recomputes it from commentSum.
         */
        private int commentSum;
        private double avg;
        private String imgUrl;
        private String labelName;
        /**
         * Coordinates are primitives, so a missing one reads as 0.0.
         */
        private double latitude;
        private double longitude;

        public int getFalgComm() {
            return falgComm;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPerCapita() {
            return perCapita;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getPhone() {
            return phone;
        }

        public int getCommentSum() {
            return commentSum;
        }

        public double getAvg() {
            return avg;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLabelName() {
            return labelName;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
