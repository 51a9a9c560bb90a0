/*
 * Holds the login reply. BaseResult gives the status, and returnValue gives token, account, a
 * numeric id, rongyunToken and nickname, read through getters only.
 */
package com.prirerex.tourism.visitor.self.bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of appLogin: returnValue holds the signed-in user and the tokens later calls send.
 */
public class LoginBean extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private String token;
        private String account;
        private int id;
        /**
         * token and rongyunToken are separate fields; neither is derived from the other here.
         */
        private String rongyunToken;
        private String nickname;

        public String getToken() {
            return token;
        }

        public String getAccount() {
            return account;
        }

        public int getId() {
            return id;
        }

        public String getRongyunToken() {
            return rongyunToken;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
