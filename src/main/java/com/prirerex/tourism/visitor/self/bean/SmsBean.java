/*
 * Holds the code-sending reply. BaseResult gives the status, and returnValue wraps one reason
 * string. returnValue may be null, so check it before calling getReason.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of bindingSendCode: returnValue.reason is the text shown to the user.
 */
public class SmsBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
