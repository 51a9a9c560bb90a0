/*
 * Lists the signed-in user's complaints from one request and opens the details screen for a tapped
 * item. Pull refresh and load more are both off, so the list is filled in initData and not
 * reloaded elsewhere on this screen. The item click passes the complaint id and name under the id
 * and title extras, which ComplaintsDetailsActivity reads.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.travel.apter.ComplaintsAdapter;
import com.prirerex.tourism.visitor.travel.bean.MyComplaintsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @description 描述  我的投诉
 */
public class MyComplaintsActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ComplaintsAdapter complaintsAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public final void initViews() {
        setTitle("我的投诉");
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        // With refresh and load more both disabled, the refresh layout only wraps the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        complaintsAdapter = new ComplaintsAdapter(new ArrayList<>());
        recyclerView.setAdapter(complaintsAdapter);
        complaintsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped bean from the adapter's data, so the position must match the
                // order in which rows were appended.
                startActivity(new Intent(activityContext, ComplaintsDetailsActivity.class)
                        .putExtra("id", complaintsAdapter.getData().get(position).getId())
                        .putExtra("title", complaintsAdapter.getData().get(position).getName()));
            }
        });
    }

    @Override
    public final void initData() {
        // The request is keyed by account, token and uid. A failure only shows a toast and leaves
        // the list empty.
        VisitorApiHolder.getApi().getMyComplaints(App.getAccount(), App.getUserToken(), App.getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyComplaintsBean>(null) {
                    @Override
                    public void onResult(MyComplaintsBean myComplaintsBean) {
                        // addData appends to the rows already present, so running this again would
                        // duplicate them.
                        complaintsAdapter.addData(myComplaintsBean.getReturnValue());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(activityContext, errorMsg);
                    }
                });
    }

}
