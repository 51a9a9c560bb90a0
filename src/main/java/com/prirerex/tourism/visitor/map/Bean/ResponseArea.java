/*
 * Parsed reply whose returnValue rows each hold a single area name string.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getCity: returnValue lists the areas of one city ("无" when it has none).
 */
public class ResponseArea extends BaseResult {
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        /**
         * The placeholder row arrives as an ordinary area value, so callers tell it apart by its
         * text.
         */
        private String area;

        public String getArea() {
            return area;
        }
    }
}
