/*
 * Parsed current-weather reply nested as returnValue.result, holding readings and a nested wind
 * object.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

/**
 * Reply of getRealTimeWeather: temperature in ℃, wind speed in km/h and direction in degrees, humidity 0..1.
 */
public class ResponseRealTimeWeather extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private double temperature;
        /**
         * aqi is the only integer reading; the others are doubles or, for skycon, a string code.
         */
        private int aqi;
        /**
         * A code string of the same kind as the forecast's skycon values.
         */
        private String skycon;
        private WindBean wind;
        private double humidity;

        public double getTemperature() {
            return temperature;
        }

        public int getAqi() {
            return aqi;
        }

        public String getSkycon() {
            return skycon;
        }

        public WindBean getWind() {
            return wind;
        }

        public double getHumidity() {
            return humidity;
        }
    }

    /**
     * Wind comes as its own object, so readers step through getWind() for speed and direction.
     */
    public static class WindBean {
        private double speed;
        private double direction;

        public double getSpeed() {
            return speed;
        }

        public double getDirection() {
            return direction;
        }
    }
}
