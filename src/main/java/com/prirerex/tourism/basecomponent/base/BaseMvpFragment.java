/*
 * Builds and attaches the presenter in onCreate, which runs before the view is created, so
 * initViews(), initData() and lazyLoad() can already use it. A subclass that is not an MvpView
 * fails the cast.
 */
package com.prirerex.tourism.basecomponent.base;

import android.os.Bundle;

import com.prirerex.tourism.basecomponent.mvp.MvpPresenter;
import com.prirerex.tourism.basecomponent.mvp.MvpView;

/**
 * MVP 懒加载碎片：创建时生成逻辑层并绑定本碎片（子类须实现 MvpView）
 */
public abstract class BaseMvpFragment extends BaseLazyFragment {
    protected MvpPresenter presenter;

    public abstract MvpPresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((MvpView) this);
    }
}
