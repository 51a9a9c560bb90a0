/*
 * Lists the rows of a CaseGzBean fetched once from the followCase API call, with the "path" extra
 * passed as that call's first argument and the "name" extra used as the title. initViews builds
 * the list, its adapter and the loading dialog, and initData then requests the data off the main
 * thread and appends the response to that adapter, so initViews must have run first. Tapping a row
 * opens CaseDetailsChildActivity with that row's id.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.NavigationDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseGzBean;
import com.prirerex.tourism.visitor.self.ui.adapter.CaseGzAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CaseGZListActivity extends BaseActivity {

    RecyclerView recyclerView;
    @Override
    public int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public void initData() {
        // If either extra is absent, the field stays null and null is what gets passed to setTitle
        // or followCase.
        title = getIntent().getStringExtra("name");
        path = getIntent().getStringExtra("path");
        setTitle(title);
        loadingDialog.show();
        // The request runs on the IO scheduler and its callbacks on the main thread, which they
        // need because they touch the adapter and the dialog.
        VisitorApiHolder.getApi().followCase(path, App.getUserToken(), App.getAccount(), App.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CaseGzBean>(null) {
                    @Override
                    public void onSuccess(CaseGzBean result) {
                        // Rows are appended to whatever the adapter already holds rather than
                        // replacing it; an empty response leaves the list unchanged and only shows
                        // the no-data toast.
                        adapter.addData(result.getData());
                        if (result.getData().size()==0){
                            ToastUtils.show(activityContext,"暂无数据");
                        }
                        // The dialog is closed on both outcomes, so neither a result nor an error
                        // leaves it covering the screen.
                        if (loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activityContext,message);
                        if (loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    NavigationDialog navigationDialog;
    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        // With both gestures switched off, initData is the only place that loads the list, and
        // there is no paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new CaseGzAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // The listener's raw adapter parameter is not used; the item is read from the outer field
        // and cast to CaseGzBean.DataBean to reach getId.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(activityContext, CaseDetailsChildActivity.class)
                        .putExtra("id",((CaseGzBean.DataBean)CaseGZListActivity.this.adapter.getData().get(position)).getId()));
            }
        });

        navigationDialog = new NavigationDialog();
        // initData shows this dialog, so it has to exist before that call.
        loadingDialog = new LoadingDialog(activityContext);
    }

    SmartRefreshLayout refreshLayout;
    CaseGzAdapter adapter;
    LoadingDialog loadingDialog;//加载动画
    String title;
    String path;
}
