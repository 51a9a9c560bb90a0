/*
 * Holds the category reply as a flat list. The two-level tree exists only through level, id and
 * fId, and the reader must rebuild it.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of appCallCate: data holds every category; level 1 is a big one, the others point to theirs by fId.
 */
public class CaseTypeBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int level;
        private String cateName;
        private int id;
        /**
         * For example, a row whose fId is 3 sits under the level-1 row whose id is 3.
         */
        private int fId;

        public int getLevel() {
            return level;
        }

        public String getCateName() {
            return cateName;
        }

        public int getId() {
            return id;
        }

        public int getFId() {
            return fId;
        }
    }
}
