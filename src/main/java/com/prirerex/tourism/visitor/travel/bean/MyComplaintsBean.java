/*
 * Holds the complaint list reply. BaseResult gives the status, and returnValue is a list of rows
 * with id, name, content, time, state and image url.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getMyComplaintList: returnValue lists the user's complaints; state 1..3.
 */
public class MyComplaintsBean extends BaseResult {
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private int id;
        private String name;
        private String content;
        /**
         * Kept as given; nothing here parses it into a date.
         */
        private String complaintTime;
        /**
         * An int, so a row without a state reads as 0, which falls outside 1..3.
         */
        private int state;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getComplaintTime() {
            return complaintTime;
        }

        public int getState() {
            return state;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
