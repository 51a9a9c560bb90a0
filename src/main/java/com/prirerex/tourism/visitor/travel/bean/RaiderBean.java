/*
 * Holds a travel-note detail. BaseResult gives the status, and ReturnValueBean gives the author,
 * text, flags, counters and media links. Only likeNum has a setter, so it is the one field that
 * can change in place after parsing.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getTravelNotesInfo: returnValue is the note. Collect, like and comment replies use it too, with no returnValue.
 */
public class RaiderBean extends BaseResult {
    /**
     * Stays null for replies that carry no returnValue, so check it before reading.
     */
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String account;
        private String nickName;
        private String playDate;
        private String title;
        private String content;
        private int falgComm;
        private int falgLike;
        private int viewNum;
        private int highQualityFlag;
        private int commentNum;
        /**
         * Can be set in place, for example from 10 to 11. No other counter can be changed after
         * parsing.
         */
        private int likeNum;
        private String imgUrl;
        /**
         * videoId and webUrl may be null; nothing here checks them.
         */
        private String videoId;
        private String webUrl;

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPlayDate() {
            return playDate;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getFalgComm() {
            return falgComm;
        }

        public int getFalgLike() {
            return falgLike;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getHighQualityFlag() {
            return highQualityFlag;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Only writes the field; it does not touch falgLike or send anything.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
