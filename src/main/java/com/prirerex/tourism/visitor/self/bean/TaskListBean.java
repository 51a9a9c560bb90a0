/*
 * Holds a ranking reply. data is a list of rows, each with nickname, dept, ratio and count.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of the task ranking endpoints: data is the ranking, best first.
 */
public class TaskListBean extends BaseResult {
    /**
     * Kept in the order received; nothing here sorts it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String dept;
        /**
         * A double, while count is an int, so ratio may be fractional.
         */
        private double ratio;
        private int count;

        public String getNickname() {
            return nickname;
        }

        public String getDept() {
            return dept;
        }

        public double getRatio() {
            return ratio;
        }

        public int getCount() {
            return count;
        }
    }
}
