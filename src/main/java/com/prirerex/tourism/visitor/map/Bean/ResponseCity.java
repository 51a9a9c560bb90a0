/*
 * Parsed reply whose returnValue rows each hold one city name string.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getProvince: returnValue lists the cities of one province.
 */
public class ResponseCity extends BaseResult {
    /**
     * Shaped like ResponseProvince and ResponseArea: one string field per row, under a different
     * name.
     */
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String city;

        public String getCity() {
            return city;
        }
    }
}
