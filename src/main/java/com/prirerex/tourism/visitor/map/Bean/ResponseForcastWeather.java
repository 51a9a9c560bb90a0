/*
 * Parsed forecast reply nested as returnValue.result, with an hourly and a daily block that each
 * hold a skycon list and a temperature list. Readers pair the two lists of a block by position,
 * and nothing here checks that their lengths match.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.util.List;

/**
 * Reply of getWeatherForecast: hourly and daily sky codes with their temperatures, index by index.
 */
public class ResponseForcastWeather extends BaseResult {
    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public static class ReturnValueBean {
        /**
         * An extra level of nesting: readers go through getResult() before reaching hourly or
         * daily.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private HourlyBean hourly;
        private DailyBean daily;

        public HourlyBean getHourly() {
            return hourly;
        }

        public DailyBean getDaily() {
            return daily;
        }
    }

    /**
     * Entry i of skycon and entry i of temperature describe the same hour, e.g. skycon.get(2) goes
     * with temperature.get(2).
     */
    public static class HourlyBean {
        private List<HourlySkyconBean> skycon;
        private List<HourlyTemperatureBean> temperature;

        public List<HourlySkyconBean> getSkycon() {
            return skycon;
        }

        public List<HourlyTemperatureBean> getTemperature() {
            return temperature;
        }
    }

    public static class HourlySkyconBean {
        /**
         * The time is kept as the raw string from the reply; no parsing is done here.
         */
        private String datetime;
        private String value;

        public String getDatetime() {
            return datetime;
        }

        public String getValue() {
            return value;
        }
    }

    public static class HourlyTemperatureBean {
        private double value;

        public double getValue() {
            return value;
        }
    }

    /**
     * Paired the same way as the hourly block, but each day's temperature is a min and max pair
     * instead of one value.
     */
    public static class DailyBean {
        private List<DailySkyconBean> skycon;
        private List<DailyTemperatureBean> temperature;

        public List<DailySkyconBean> getSkycon() {
            return skycon;
        }

        public List<DailyTemperatureBean> getTemperature() {
            return temperature;
        }
    }

    public static class DailySkyconBean {
        private String date;
        /**
         * value is a sky code string of the same kind as the hourly one.
         */
        private String value;

        public String getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }
    }

    public static class DailyTemperatureBean {
        private double min;
        private double max;

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }
}
