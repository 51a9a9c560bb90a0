package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of the followed-case list: data is the list of rows.
 */
public class CaseGzBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String place;
        private String caseDeContent;
        private long caseReportDate;

        public int getId() {
            return id;
        }

        public String getPlace() {
            return place;
        }

        public String getCaseDeContent() {
            return caseDeContent;
        }

        public long getCaseReportDate() {
            return caseReportDate;
        }
    }
}
