package com.prirerex.tourism.basecomponent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public final class VersionUtils {

    /**
     * Reads the versionName of this app's own package. An empty string comes back if the package
     * manager cannot find it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
