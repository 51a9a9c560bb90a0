/*
 * The one call a view uses to bind itself to its presenter.
 */
package com.prirerex.tourism.basecomponent.mvp;

/**
 * 逻辑层
 */
public interface MvpPresenter {
    void attachView(MvpView view);
}
