/*
 * Holds the followed-case list reply. data is a list of DataBean, each a CaseBean subclass that
 * adds no fields of its own.
 */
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

    /** A followed case: the fields of a case. */
    public static class DataBean extends CaseBean {
    }
}
