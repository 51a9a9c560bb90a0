/*
 * Creates and attaches the presenter at the initViews() step of BaseActivity.onCreate. A subclass
 * that overrides initViews() must call super first, and a subclass that is not an MvpView fails
 * the cast.
 */
package com.prirerex.tourism.basecomponent.base;

import com.prirerex.tourism.basecomponent.mvp.BasePresenter;
import com.prirerex.tourism.basecomponent.mvp.MvpView;

/**
 * MVP 界面基类：initViews() 创建逻辑层并绑定本界面（子类须实现 MvpView）
 */
public abstract class BaseMvpActivity extends BaseActivity {
    protected BasePresenter presenter;

    public abstract BasePresenter createPresenter();

    @Override
    public void initViews() {
        presenter = createPresenter();
        presenter.attachView((MvpView) this);
    }
}
