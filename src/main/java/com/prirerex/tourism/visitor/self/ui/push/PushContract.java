/*
 * Declares the push screen's MVP contract. PushModel implements the model's three network calls,
 * PushPresent runs them off the main thread, and the view receives case types, regions, errors and
 * the publish confirmation.
 */
package com.prirerex.tourism.visitor.self.ui.push;

import com.prirerex.tourism.basecomponent.mvp.ModelContract;
import com.prirerex.tourism.basecomponent.mvp.MvpPresenter;
import com.prirerex.tourism.basecomponent.mvp.MvpView;
import com.prirerex.tourism.visitor.self.bean.CaseTypeBean;
import com.prirerex.tourism.visitor.self.bean.RegionBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface PushContract {
    interface PushContractView extends MvpView {
        void showCaseTypes(CaseTypeBean caseTypeBean);
        void showRegions(RegionBean regionBean);
        void showError(String error);
        void onPublishSuccess();
    }

    interface PushContractPresenter extends MvpPresenter {
    }

    interface PushContractModel extends ModelContract {
        /**
         * Returns the raw response body, which PushPresent parses itself instead of receiving a
         * typed bean.
         */
        Observable<ResponseBody> publish(RequestBody requestBody);
        Observable<CaseTypeBean> getCaseTypes();
        Observable<RegionBean> getRegions();
    }
}
