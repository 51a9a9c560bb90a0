/*
 * Parsed reply whose returnValue is one camera's remark, place and number, all kept as strings.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getCameraInfo.
 */
public class ResponseCameraDetail extends BaseResult {
    /**
     * A single object, not a list as in the location replies.
     */
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String remark;
        private String place;
        private String number;

        public String getRemark() {
            return remark;
        }

        public String getPlace() {
            return place;
        }

        public String getNumber() {
            return number;
        }
    }
}
