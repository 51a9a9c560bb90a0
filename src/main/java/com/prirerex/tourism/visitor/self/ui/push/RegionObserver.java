/*
 * Mirrors CaseTypeObserver for the region request from PushPresent.getRegions: a success is cast
 * to RegionBean and passed to showRegions, a failure message to showError, both on the view
 * fetched from the presenter at callback time.
 */
package com.prirerex.tourism.visitor.self.ui.push;

import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.mvp.MvpView;
import com.prirerex.tourism.visitor.self.bean.RegionBean;

public final class RegionObserver extends BaseObserver {
    final PushPresent presenter;
    public RegionObserver(PushPresent presenter,MvpView presenterView) {
        super(presenterView);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object o) {
        ((PushContract.PushContractView) presenter.getView()).showRegions((RegionBean) o);
    }

    @Override
    public final void onError(String msg) {
        ((PushContract.PushContractView) presenter.getView()).showError(msg);
    }
}
