// Stand-in for the Baidu Map SDK's HeatMap: a heat layer built from points; the stand-in map draws no heat layer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

public class HeatMap {

    public void removeHeatMap() {
    }

    public static class Builder {

        /**
         * The points are dropped here, whereas the HeatMap builder keeps them to draw the layer.
         */
        public Builder data(Collection<LatLng> points) {
            return this;
        }

        public HeatMap build() {
            return new HeatMap();
        }
    }
}
