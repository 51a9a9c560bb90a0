/*
 * Map presenter whose only addition is returning a new MapModel whenever the base presenter calls
 * createModel, which is final here.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import com.prirerex.tourism.basecomponent.mvp.BasePresenter;
import com.prirerex.tourism.basecomponent.mvp.ModelContract;

public class MapPresenter extends BasePresenter implements MapPresenterContract {

    @Override
    public final ModelContract createModel() {
        return new MapModel();
    }
}
