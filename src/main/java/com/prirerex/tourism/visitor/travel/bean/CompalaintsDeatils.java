/*
 * Reuses MyComplaintsBean.ReturnValueBean for a single complaint, so list rows and the detail
 * share one field set.
 */
package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getMyComplaintInfo: returnValue is one complaint, shaped like a row of the complaint list.
 */
public class CompalaintsDeatils extends BaseResult {
    private MyComplaintsBean.ReturnValueBean returnValue;

    public MyComplaintsBean.ReturnValueBean getReturnValue() {
        return returnValue;
    }
}
