/*
 * Holds the tag list reply. BaseResult gives the status, and returnValue is a list of pairs of id
 * and name, null when absent.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getLabelAll: returnValue lists the review tags.
 */
public class BuinessTagsBean extends BaseResult {
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    /**
     * Each tag is an int id with a display name.
     */
    public static class ReturnValueBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
