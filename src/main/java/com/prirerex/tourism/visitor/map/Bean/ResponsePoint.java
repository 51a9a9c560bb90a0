/*
 * Parsed reply that lists map points, each with coordinates, a type, an image string and an id.
 */
package com.prirerex.tourism.visitor.map.Bean;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the *Location endpoints: returnValue lists the map points.
 */
public class ResponsePoint extends BaseResult {
    private List<Point> returnValue;

    public List<Point> getReturnValue() {
        return returnValue;
    }

    /**
     * Serializable, so a point can be handed on as a Serializable extra.
     */
    public static class Point implements Serializable {
        /**
         * Latitude and longitude are plain doubles; building a map LatLng from them is left to
         * callers.
         */
        private double latitude;
        private double longitude;
        private String typeName;
        private String imgUrl;
        private int id;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getId() {
            return id;
        }
    }
}
