/*
 * Shows the signed-in user's cases in a vertical list and lets the user open one or navigate to
 * it. initViews builds the list with pull-to-refresh and load-more both turned off, so the single
 * request made in lazyLoad is the only way rows arrive. That request's result is appended to the
 * adapter, whose data list both click listeners read by position. Item taps open the details
 * screen with the case id, while child-view taps pass the case's coordinates and place to a
 * navigation dialog.
 */
package com.prirerex.tourism.visitor.self.ui.fmt;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseLazyFragment;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.NavigationDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseListBean;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsActivity;
import com.prirerex.tourism.visitor.self.ui.adapter.CaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CaseListFragment extends BaseLazyFragment {
    LoadingDialog loadingDialog;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CaseAdapter adapter;
    NavigationDialog navigationDialog;

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartrefreshlayout);

        // No refresh or load-more listener is set anywhere, so both gestures stay off and the list
        // shows only what lazyLoad adds.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // Starts empty; rows come only from addData in lazyLoad.
        adapter = new CaseAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fragment's adapter field is read rather than the callback parameter;
                // position indexes the same data list, and the case id travels under the extra key
                // "id".
                startActivity(new Intent(hostActivity, CaseDetailsActivity.class).putExtra("id", CaseListFragment.this.adapter.getData().get(position).getId()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                navigationDialog.showNavigation(getChildFragmentManager(), CaseListFragment.this.adapter.getData().get(position).getLatitude(), CaseListFragment.this.adapter.getData().get(position).getLongitude(), CaseListFragment.this.adapter.getData().get(position).getPlace());
            }
        });

        // Created after the listeners are attached, which works because the child-click listener
        // reads this field only when a child view is tapped.
        navigationDialog = new NavigationDialog();

    }

    @Override
    public final void lazyLoad() {
        // A new dialog is built on each call and is dismissed in both the success and the failure
        // callback.
        loadingDialog = new LoadingDialog(hostActivity);
        loadingDialog.show();
        VisitorApiHolder.getApi().getCasesByUserId(App.getUserToken(), App.getAccount(), App.getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(null) {
            @Override
            public final void onSuccess(Object o) {
                CaseListBean bean = (CaseListBean) o;
                CaseListFragment.this.adapter.addData(bean.getData());
                // An empty result still goes through addData, which then adds nothing, and a short
                // notice tells the user there is no data.
                if (bean.getData().size() == 0) {
                    ToastUtils.show(hostActivity, "暂无数据");
                }

                if (CaseListFragment.this.loadingDialog != null && CaseListFragment.this.loadingDialog.isShowing()) {
                    CaseListFragment.this.loadingDialog.dismiss();
                }
            }

            @Override
            public final void onFailure(String msg) {
                ToastUtils.show(hostActivity, msg);

                if (CaseListFragment.this.loadingDialog != null && CaseListFragment.this.loadingDialog.isShowing()) {
                    CaseListFragment.this.loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }
}
