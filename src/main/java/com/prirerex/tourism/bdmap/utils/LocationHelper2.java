package com.prirerex.tourism.bdmap.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;

/**
 * LocationHelper whose client a caller can stop; setLocationListener registers the listener and starts.
 */
public class LocationHelper2 extends LocationHelper {

    public LocationHelper2(Context context) {
        super(context);
    }

    public void setLocationListener(BDAbstractLocationListener listener) {
        startLocation(listener);
    }
}
