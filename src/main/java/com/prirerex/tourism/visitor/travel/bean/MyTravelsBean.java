/*
 * Holds the user's travel-note list reply. BaseResult gives the status, and returnValue is a list
 * of rows with title, id, view and comment counts, play date and image url.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getMyTravelNotesList: returnValue lists the user's notes.
 */
public class MyTravelsBean extends BaseResult {
    private List<ReturnValueBean> returnValue;

    public List<ReturnValueBean> getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String title;
        private int id;
        /**
         * Counts are ints, so absent ones read as 0.
         */
        private int viewNum;
        private int commentNum;
        /**
         * A String, not a parsed date.
         */
        private String playDate;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getPlayDate() {
            return playDate;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
