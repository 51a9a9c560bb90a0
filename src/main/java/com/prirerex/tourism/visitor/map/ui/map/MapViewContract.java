/*
 * Contract for the map view that adds nothing to MvpView.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import com.prirerex.tourism.basecomponent.mvp.MvpView;

public interface MapViewContract extends MvpView {
}
