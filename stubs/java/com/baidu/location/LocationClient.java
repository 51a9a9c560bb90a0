// Stand-in for the Baidu Location SDK's LocationClient: there is no location device; start() reports "no fix" to the registered listeners, or the fix a run set with setTestLocation.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation testLocation;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    /** Test hook: the fix every start() reports from now on; null goes back to "no fix". */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        // Listeners hear at once, inside start(); the Baidu LocationClient reports later, once its
        // service has a fix.
        BDLocation location = testLocation != null ? testLocation : new BDLocation();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
    }
}
