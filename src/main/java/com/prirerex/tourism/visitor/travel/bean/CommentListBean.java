/*
 * Holds a page of comments. BaseResult gives the status, returnValue wraps the page, and getDatas
 * gives the CommentBean list.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of a comment page: returnValue.datas is the page.
 */
public class CommentListBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        /**
         * Null when the reply has no datas.
         */
        private List<CommentBean> datas;

        public List<CommentBean> getDatas() {
            return datas;
        }
    }
}
