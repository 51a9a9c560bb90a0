/*
 * Shows the signed-in user's published travel notes in a single list that is never paged, fetched
 * once by initData through getMyTravelNotes with the account and token from App. Tapping a row
 * opens RaidersActivity for that note. Long-pressing asks for confirmation, and on 删除 doRemove
 * calls deleteTravelNote with the user id, then drops the row locally only after the server
 * succeeds. Errors from either request appear as a toast. All three paths share the adapter
 * created in initViews, so initViews must run before initData.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.DialogUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.apter.MyTravelAdapter;
import com.prirerex.tourism.visitor.travel.bean.MyTravelsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 发布的游记
 */
public class MyTravelActivity extends BaseActivity {


    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows as MyTravelsBean.ReturnValueBean items, which both click listeners read from
     * getData() by position.
     */
    MyTravelAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public void initViews() {
        setTitle("我的游记");
        refreshLayout=findViewById(R.id.smartrefreshlayout);
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // request in initData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter=new MyTravelAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row through the activity's adapter field rather than the
                // listener's parameter. It passes the row's title and id, plus the type id looked
                // up for the 游记 label, to RaidersActivity.
                startActivity(new Intent(activityContext,RaidersActivity.class).putExtra("title",((MyTravelsBean.ReturnValueBean) MyTravelActivity.this.adapter.getData().get(position)).getTitle()).putExtra("id",((MyTravelsBean.ReturnValueBean) MyTravelActivity.this.adapter.getData().get(position)).getId())
                .putExtra("typeId", TravelNavigator.getTypeId("游记")));
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                DialogUtil.getBuilder(activityContext).setMessage("是否删除该片文章：【"+((MyTravelsBean.ReturnValueBean) MyTravelActivity.this.adapter.getData().get(position)).getTitle()+"】").setNeutralButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position captured at long-press time is handed to doRemove, which
                        // uses it to drop that same row once the server confirms.
                        doRemove(((MyTravelsBean.ReturnValueBean) MyTravelActivity.this.adapter.getData().get(position)).getId(),position);
                    }
                }).setPositiveButton("取消",null).show();
                // Consumed, so the release of the long press does not also open the note.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        VisitorApiHolder.getApi().getMyTravelNotes(App.getAccount(),App.getUserToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<MyTravelsBean>(null) {
            @Override
            public void onSuccess(MyTravelsBean bean) {
                // Appends rather than replaces, so each call adds the server's full list after any
                // rows already shown.
                adapter.addData(bean.getReturnValue());
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(activityContext,msg);
            }
        });
    }

    private void doRemove(int noteId,int position) {
        VisitorApiHolder.getApi().deleteTravelNote(noteId,App.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(null) {
                    @Override
                    public void onSuccess(Object o) {
                        // The row is removed only on success, so a failed delete leaves the list
                        // unchanged. notifyDataSetChanged redraws every row because the data list
                        // was edited directly.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(activityContext,msg);
                    }
                });
    }
}
