// Stand-in for the Baidu Map SDK's UiSettings: the map's gesture and compass switches; the stand-in map draws no compass.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
