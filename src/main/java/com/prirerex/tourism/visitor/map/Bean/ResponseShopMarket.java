package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.io.Serializable;

/**
 * Reply of getMarketShoppingInfo as the map reads it.
 */
public class ResponseShopMarket extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean implements Serializable {
        private int id;
        private String name;
        private String address;
        private String openTime;
        private String phone;
        private String typeName;
        private String perCapita;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getPerCapita() {
            return perCapita;
        }
    }
}
