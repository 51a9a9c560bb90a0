/*
 * Adds a start location to the navigation prompt. A null fix, or a fix without an address, shows
 * no start line. show() here is just another name for showNavigation().
 */
package com.prirerex.tourism.bdmap.act;

import android.support.v4.app.FragmentManager;

import com.baidu.location.BDLocation;

/**
 * NavigationDialog that also names the start, a fix that may be null.
 */
public class NavigationSetValueDialog extends NavigationDialog {

    public void show(FragmentManager manager, double lat, double lng, String address, BDLocation from) {
        showNavigation(manager, lat, lng, address, from);
    }

    public void showNavigation(FragmentManager manager, double lat, double lng, String address, BDLocation from) {
        open(manager, lat, lng, address, from != null ? from.getAddrStr() : null);
    }
}
