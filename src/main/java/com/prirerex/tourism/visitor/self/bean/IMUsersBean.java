/*
 * Holds the customer-service user reply. BaseResult gives the status, and returnValue gives the
 * id, name and headImg of one user.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getCustomerServiceUser: returnValue is one chat user (id is the account).
 */
public class IMUsersBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        /**
         * A String, unlike the int ids in most other beans here.
         */
        private String id;
        private String name;
        private String headImg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
