/*
 * Wraps a single-case reply. BaseResult gives the status, and data is one CaseBean, null when the
 * reply has none.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of appPersonalFcaseById: data is one case.
 */
public class CaseChildBean extends BaseResult {
    private CaseBean data;

    public CaseBean getData() {
        return data;
    }
}
