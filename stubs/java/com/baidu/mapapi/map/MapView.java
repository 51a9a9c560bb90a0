// Stand-in for the Baidu Map SDK's MapView: a plain view group (usable from layout XML) holding the BaiduMap model; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * An empty body here; Baidu's MapView shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /** Metres covered by 100 pixels at the current zoom (Baidu levels: 2^(18 - zoom) metres a pixel). */
    public int getMapLevel() {
        return (int) Math.round(100 * Math.pow(2, 18 - map.getMapStatus().zoom));
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
