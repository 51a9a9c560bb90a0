// Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context that the other stand-ins use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
    }
}
