/*
 * Pages through the replies under one comment, ten at a time, using the id and type passed in the
 * Intent. Pull-to-refresh goes through initData, which resets pageNum to 1, while load-more
 * increments pageNum. Both end in loadComments, whose result handler uses pageNum to decide
 * whether to clear the list and the page size to decide whether paging is exhausted. pageNum is
 * state shared between these listeners and the asynchronous callbacks.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.travel.apter.RaiderCommentChildAdapter;
import com.prirerex.tourism.visitor.travel.bean.CommentChildListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 游记二级回复列表
 */
public class RaiderCommentChildActivity extends BaseActivity {

    /**
     * Holds the 1-based page index sent with each request. pageSize is both the row count asked
     * for per page and the threshold for detecting the last page.
     */
    int pageNum=1;
    int pageSize=10;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    RaiderCommentChildAdapter adapter;
    int targetId;
    int commentType;
    @Override
    public int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public void initViews() {
        setTitle("回复列表");
        // When the caller omits those extras, the target id defaults to 0 and the type to 1.
        targetId=getIntent().getIntExtra("id",0);
        commentType=getIntent().getIntExtra("type",1);
        refreshLayout=findViewById(R.id.smartrefreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                loadComments();
            }
        });
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter=new RaiderCommentChildAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        pageNum=1;
        loadComments();
    }

    public void loadComments() {
        VisitorApiHolder.getApi().getCommentReplies(targetId,commentType,pageNum,pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentChildListBean>(null) {
                    @Override
                    public void onSuccess(CommentChildListBean bean) {
                        // Page 1 means a fresh load or a refresh, so old rows are dropped before
                        // the new page is appended. Later pages only append.
                        if (pageNum==1){
                            adapter.getData().clear();
                        }
                        // A short page marks the end. With pageSize 10, a reply of 7 rows stops
                        // further load-more, while exactly 10 rows leaves it enabled. A total that
                        // is a multiple of 10 therefore costs one more request, which returns an
                        // empty page.
                        if (bean.getReturnValue().size()<pageSize){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Both spinners are closed because this handler serves refresh and
                        // load-more alike.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        adapter.addData(bean.getReturnValue());
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(activityContext,msg);
                    }
                });
    }

}
