/*
 * Wraps one Baidu LocationClient built on the application context, so the client holds no
 * reference to an activity.
 */
package com.prirerex.tourism.bdmap.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts the Baidu location client, with the address of the fix and Baidu (bd09ll) coordinates, and hands the
 * fixes to a listener. The client is public, so a caller can stop it; setLocationListener registers the listener and
 * starts.
 */
public class LocationHelper {
    public LocationClient client;

    public LocationHelper(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        client.setLocOption(option);
    }

    public void startLocation(BDAbstractLocationListener listener) {
        // The listener is registered before start() so it receives the first fix.
        client.registerLocationListener(listener);
        client.start();
    }

    public void setLocationListener(BDAbstractLocationListener listener) {
        startLocation(listener);
    }
}
