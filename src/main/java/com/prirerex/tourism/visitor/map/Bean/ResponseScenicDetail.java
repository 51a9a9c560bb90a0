/*
 * Holds the scenic-spot detail reply. BaseResult carries the status, and the nested
 * ReturnValueBean carries the spot itself, which is read only through getters.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.io.Serializable;

/**
 * Reply of getScenicInfo; voice "0" means no voice guide.
 */
public class ResponseScenicDetail extends BaseResult {
    /**
     * Has only a getter and nothing here sets it, so it stays null when the reply has no
     * returnValue. Callers check it before reading the spot.
     */
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    /**
     * Every field is a primitive or a String, so Java serialization of the whole object needs no
     * other Serializable types.
     */
    public static class ReturnValueBean implements Serializable {
        private int id;
        private String name;
        private String content;
        private String imgUrl;
        private String labelName;
        private String address;
        private String voice;
        /**
         * Latitude and longitude are plain doubles, so a missing value reads as 0.0 rather than
         * null.
         */
        private double latitude;
        private double longitude;
        /**
         * A String, not a number, so it must be parsed before any arithmetic.
         */
        private String perCapita;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getAddress() {
            return address;
        }

        public String getVoice() {
            return voice;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPerCapita() {
            return perCapita;
        }
    }
}
