/*
 * Holds the region reply as a flat list of rows with name, id and fId. The hierarchy exists only
 * through fId.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of appRegoin: data holds every region; fId 1 marks the top level, the others point to theirs by fId.
 */
public class RegionBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * For example, a row with fId 1 is top level, and a row with fId 7 belongs to the row
         * whose id is 7.
         */
        private int fId;
        private int id;

        public String getName() {
            return name;
        }

        public int getFId() {
            return fId;
        }

        public int getId() {
            return id;
        }
    }
}
