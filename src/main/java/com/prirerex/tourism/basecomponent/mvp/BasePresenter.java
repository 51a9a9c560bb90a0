/*
 * Holds the model from createModel() and the view set by attachView(). createModel() runs while
 * the base class is being constructed, before subclass fields are set, so it must not read them.
 */
package com.prirerex.tourism.basecomponent.mvp;

/**
 * 逻辑层基类：持有视图与数据层
 */
public abstract class BasePresenter implements MvpPresenter {
    private final ModelContract model = createModel();
    private MvpView view;

    public abstract ModelContract createModel();

    public ModelContract getModel() {
        return model;
    }

    public MvpView getView() {
        return view;
    }

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }
}
