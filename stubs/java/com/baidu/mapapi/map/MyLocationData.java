// Stand-in for the Baidu Map SDK's MyLocationData: the point the my-location layer shows; the stand-in map draws no
// such layer, so it keeps nothing of it.
package com.baidu.mapapi.map;

public class MyLocationData {

    public static class Builder {

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
