/*
 * Holds a search result page. BaseResult gives the status, returnValue wraps the page, and
 * getDatas gives the CollectAndSearchBeasn hits, null when absent.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getSearchQuery: returnValue.datas is the page of hits.
 */
public class SearchBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private List<CollectAndSearchBeasn> datas;

        public List<CollectAndSearchBeasn> getDatas() {
            return datas;
        }
    }
}
