// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of centre and/or zoom (levels 4 to 21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    /** target null keeps the centre; zoom NaN keeps the zoom, moved by zoomBy. */
    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float newZoom = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
        return new MapStatus(Math.max(4f, Math.min(21f, newZoom)), target != null ? target : status.target);
    }
}
