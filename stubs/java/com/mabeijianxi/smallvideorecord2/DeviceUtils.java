// Stand-in for smallvideorecord2's DeviceUtils: device checks (only isZte is used).
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

public class DeviceUtils {
    public static boolean isZte() {
        return Build.MANUFACTURER.equalsIgnoreCase("ZTE");
    }
}
