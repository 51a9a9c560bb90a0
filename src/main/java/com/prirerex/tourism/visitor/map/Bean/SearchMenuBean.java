/*
 * Holds the search-category reply. BaseResult gives the status, and returnValue is a list of pairs
 * of id and guideName.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getGuideName: returnValue lists the search categories.
 */
public class SearchMenuBean extends BaseResult {
    /**
     * Null, not empty, when the reply has no returnValue, so check it before iterating.
     */
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private int id;
        private String guideName;

        public int getId() {
            return id;
        }

        public String getGuideName() {
            return guideName;
        }
    }
}
