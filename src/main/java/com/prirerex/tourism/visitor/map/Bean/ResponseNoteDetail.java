/*
 * Parsed reply whose returnValue is a single travel note with its text, author and counts.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.io.Serializable;

/**
 * Reply of getTravelNotesInfo as the map reads it.
 */
public class ResponseNoteDetail extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    /**
     * Serializable, so the note can be put in an intent or bundle as a Serializable extra.
     */
    public static class ReturnValueBean implements Serializable {
        private int id;
        private String title;
        private String content;
        private String nickName;
        /**
         * playDate stays the raw string from the reply.
         */
        private String playDate;
        /**
         * Counts as received; nothing here updates them.
         */
        private int viewNum;
        private int likeNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPlayDate() {
            return playDate;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getLikeNum() {
            return likeNum;
        }
    }
}
