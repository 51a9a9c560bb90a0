// Stand-in for the Baidu Map SDK's PolylineOptions: a line overlay to add; the stand-in map draws no line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        // Baidu's SDK creates a Polyline instead.
        return new Overlay();
    }
}
