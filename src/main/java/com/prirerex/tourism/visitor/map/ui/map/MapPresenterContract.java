/*
 * Contract for the map presenter that adds nothing to MvpPresenter.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import com.prirerex.tourism.basecomponent.mvp.MvpPresenter;

public interface MapPresenterContract extends MvpPresenter {
}
