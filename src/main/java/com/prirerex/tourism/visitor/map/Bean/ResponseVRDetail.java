/*
 * Holds the VR detail reply. BaseResult gives the status, and the Serializable ReturnValueBean
 * gives the id, name, address and url of one item.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.io.Serializable;

/**
 * Reply of getVrInfo; url is the panorama page.
 */
public class ResponseVRDetail extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean implements Serializable {
        private int id;
        private String name;
        private String address;
        /**
         * Kept as a String; nothing here checks that it is a well-formed URL.
         */
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getUrl() {
            return url;
        }
    }
}
