/*
 * Holds a case list reply. BaseResult gives the status, and data is a list of CaseBean, null when
 * absent.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of the case list endpoints: data is the list of cases.
 */
public class CaseListBean extends BaseResult {
    private List<CaseBean> data;

    public List<CaseBean> getData() {
        return data;
    }
}
