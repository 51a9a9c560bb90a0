/*
 * Holds one server response whose payload is a list of CollectAndSearchBeasn items; the other
 * result fields come from BaseResult.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

public class CollectListBean extends BaseResult{

    /**
     * Stays null until set, so callers must check before iterating.
     */
    private List<CollectAndSearchBeasn> returnValue;

    public List<CollectAndSearchBeasn> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<CollectAndSearchBeasn> returnValue) {
        this.returnValue = returnValue;
    }
}
