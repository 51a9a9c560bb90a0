/*
 * Fragment showing the customer-service contact list with pull-to-refresh. initViews wires the
 * refresh gesture to initData and sets up the list. Tapping a row opens a private chat, except on
 * the user's own entry. initData requests the users with the current token and account on the io
 * scheduler and handles the result on the main thread. On success it replaces the adapter's
 * contents. Both the success and failure paths end the refresh spinner.
 */
package com.prirerex.tourism.visitor.im;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseFragment;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.IMUsersBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class ContactFragment extends BaseFragment {
    ContactsAdapter adapter;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    @Override
    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartrefreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        // Load-more is off because initData always replaces the whole list; it has no paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new ContactsAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's parameter shadows the field, so the field is reached through
                // ContactFragment.this. A row whose id equals App.getAccount() is the user's own
                // entry: it shows a toast and opens no chat.
                if (((IMUsersBean.ReturnValueBean) ContactFragment.this.adapter.getData().get(position)).getId().equals(App.getAccount())){
                    ToastUtils.showInfo(hostActivity,"自己");
                    return;
                }
                // The chat target id and the conversation title come from the tapped row's id and
                // name.
                RongIM.getInstance().startPrivateChat(hostActivity, ((IMUsersBean.ReturnValueBean)ContactFragment.this.adapter.getData().get(position)).getId(), ((IMUsersBean.ReturnValueBean)ContactFragment.this.adapter.getData().get(position)).getName());
            }
        });
    }

    @Override
    public final void initData() {
        // When no one is logged in, the token and account are both sent as "".
        VisitorApiHolder.getApi().getCustomerServiceUsers(App.getUserToken(),App.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {
                    @Override
                    public final void onSuccess(Object o) {
                        IMUsersBean bean = (IMUsersBean) o;
                        // When success is false the current list is left unchanged, but the
                        // spinner below still stops.
                        if (bean.success){
                           // The backing list is cleared and the view notified first, so addData
                           // appends to an empty list rather than stacking duplicates.
                           adapter.getData().clear();
                           adapter.notifyDataSetChanged();
                           adapter.addData(bean.getReturnValue());

                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public final void onFailure(String msg) {
                        // Uses the application context, so the toast does not depend on this
                        // fragment still being attached.
                        ToastUtils.showError(App.app, msg);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }
}
