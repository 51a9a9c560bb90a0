/*
 * Shows one of three case-ranking lists, chosen by an int type that newInstance stores in the
 * fragment arguments. onCreate reads the type, and initViews uses it to pick the header label and
 * endpoint URL and to build the adapter. lazyLoad then fetches the list once with the user's token
 * and account and appends the result to the adapter. Pull-to-refresh and load-more are both turned
 * off, so the list is loaded only that one time.
 */
package com.prirerex.tourism.visitor.self.ui.fmt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseLazyFragment;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.TaskListBean;
import com.prirerex.tourism.visitor.self.ui.adapter.TaskAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class TaskListFragment extends BaseLazyFragment {

    /**
     * Only 1, 2 and 3 pick a label and URL in initViews; any other value leaves url null.
     */
    private int type;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    TaskAdapter adapter;
    private TextView countText;
    private String url;

    public static TaskListFragment newInstance(int taskListType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", taskListType);
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when the "type" key is missing, so a fragment created without
        // newInstance shows the new-case list.
        type = getArguments().getInt("type", 1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartrefreshlayout);
        // Refresh and load-more are both off, which leaves the lazy-load fetch as the only load.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // The adapter's flag is true only for type 3, the disposal-rate list.
        adapter = new TaskAdapter(new ArrayList<>(),type == 3);
        recyclerView.setAdapter(adapter);

        countText = (TextView) findView(R.id.item_task_count);
        switch (type) {
            case 1:
                countText.setText("新建案件数");
                url = "http://server.example:27080/zhly/u/appConnector/u/appInferFace/appNewCaseSort.shtml";
                break;
            case 2:
                countText.setText("跟踪巡查数");
                url = "http://server.example:27080/zhly/u/appConnector/u/appInferFace/appFCaseSort.shtml";
                break;
            case 3:
                countText.setText("任务处置率");
                url = "http://server.example:27080/zhly/u/appConnector/u/appInferFace/appRatioCaseSort.shtml";
                break;
        }
    }


    @Override
    public final void initData() {

    }

    @Override
    public final void lazyLoad() {

        // Relies on initViews having set url before the lazy load fires.
        VisitorApiHolder.getApi().getTaskList(url, App.getUserToken(), App.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TaskListBean>(null) {

                    @Override
                    public void onSuccess(TaskListBean data) {
                        // Appends rather than replaces, so each success adds its rows after any
                        // already shown.
                        adapter.addData(data.getData());
                    }

                    @Override
                    public void onError(String error) {
                        // A failed fetch only shows the error text; the list stays as it was.
                        ToastUtils.show(hostActivity, error);
                    }
                });
    }
}
