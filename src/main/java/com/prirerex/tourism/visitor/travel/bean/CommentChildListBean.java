/*
 * Holds one server response whose payload is a list of CommentBean replies, with the other result
 * fields inherited from BaseResult.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

public class CommentChildListBean extends BaseResult{

    private List<CommentBean> returnValue;

    public List<CommentBean> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<CommentBean> returnValue) {
        this.returnValue = returnValue;
    }

}
