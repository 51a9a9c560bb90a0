/*
 * Parsed reply whose returnValue rows each hold one province name string.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getAres: returnValue lists the provinces.
 */
public class ResponseProvince extends BaseResult {
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        /**
         * Same one-field row shape as ResponseCity and ResponseArea, under another name.
         */
        private String province;

        public String getProvince() {
            return province;
        }
    }
}
