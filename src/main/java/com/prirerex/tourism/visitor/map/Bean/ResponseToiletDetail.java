/*
 * Holds the toilet detail reply. BaseResult gives the status, and ReturnValueBean gives a name, an
 * address and an opening time, all as strings.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getToiletInfo.
 */
public class ResponseToiletDetail extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    /**
     * Not Serializable, unlike the scenic and VR detail beans, so Java serialization of it fails.
     */
    public static class ReturnValueBean {
        private String name;
        private String address;
        private String openTime;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getOpenTime() {
            return openTime;
        }
    }
}
