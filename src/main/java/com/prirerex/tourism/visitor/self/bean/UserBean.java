/*
 * Holds a profile reply. BaseResult gives the status, and returnValue gives nickName, sex, age,
 * phone, wechatId and qqId.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getUserInfo and updateUserInformation: returnValue holds the profile.
 */
public class UserBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String nickName;
        /**
         * sex and age are ints, so an absent value reads as 0, not null.
         */
        private int sex;
        private int age;
        /**
         * Kept as a String, so leading zeros or a plus sign are preserved.
         */
        private String phone;
        private String wechatId;
        private String qqId;

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getWechatId() {
            return wechatId;
        }

        public String getQqId() {
            return qqId;
        }
    }
}
