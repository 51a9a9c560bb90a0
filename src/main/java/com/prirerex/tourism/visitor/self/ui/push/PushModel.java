/*
 * Supplies the push screen's network streams by delegating to the shared visitor API. The
 * case-type and region queries attach the session token and account read from App at call time,
 * while publish sends the caller's body unchanged.
 */
package com.prirerex.tourism.visitor.self.ui.push;

import com.prirerex.tourism.basecomponent.mvp.BaseModel;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseTypeBean;
import com.prirerex.tourism.visitor.self.bean.RegionBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PushModel extends BaseModel implements PushContract.PushContractModel {
    @Override
    public final Observable<ResponseBody> publish(RequestBody requestBody){
        return VisitorApiHolder.getApi().insertCase(requestBody);
    }

    @Override
    public final Observable<CaseTypeBean> getCaseTypes() {
        return VisitorApiHolder.getApi().getCaseTypes(App.getUserToken(), App.getAccount());
    }

    @Override
    public final Observable<RegionBean> getRegions() {
        // Regions also need the user id as a third argument.
        return VisitorApiHolder.getApi().getRegion(App.getUserToken(), App.getAccount(), App.getUid());
    }
}
