/*
 * Runs lazyLoad() once per fragment instance, after initViews() and initData(), from whichever
 * trigger comes last: view creation or becoming visible.
 */
package com.prirerex.tourism.basecomponent.base;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载碎片：视图已建好且对用户可见时调用一次 lazyLoad()（ViewPager 内外均可）
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean loaded;

    public abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    /**
     * Both checks are needed because a ViewPager may set visibility before the view exists.
     * Outside a pager the hint stays true, so onViewCreated does the load. loaded is never reset.
     */
    private void tryLazyLoad() {
        if (!loaded && getView() != null && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }
}
