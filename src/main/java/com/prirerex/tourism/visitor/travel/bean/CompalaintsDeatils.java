package com.prirerex.tourism.visitor.travel.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getMyComplaintInfo: returnValue is one complaint.
 */
public class CompalaintsDeatils extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String name;
        private String content;
        private String complaintTime;
        private int state;
        private String imgUrl;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getComplaintTime() {
            return complaintTime;
        }

        public int getState() {
            return state;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
