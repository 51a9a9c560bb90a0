/*
 * Lists the user's saved favourites for the guideId given to newInstance. lazyLoad does the first
 * load. After the fragment has been stopped, the next onResume loads the list again, so changes
 * made on other screens show up. Tapping an entry of type "视频监控" opens CameraActivity with the
 * entry's id; any other entry opens its detail page through TravelNavigator.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseLazyFragment;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.ui.adapter.CollectAdapter;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.bean.CollectAndSearchBeasn;
import com.prirerex.tourism.visitor.travel.bean.CollectListBean;
import com.prirerex.tourism.visitor.video.CameraActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class CollectFragment extends BaseLazyFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CollectAdapter adapter;
    private int guideId;
    /**
     * Set in onStop and used up in onResume. It makes a return to this fragment trigger exactly
     * one reload.
     */
    boolean needRefresh = false;


    public static CollectFragment newInstance(int guideId) {
        Bundle bundle = new Bundle();
        bundle.putInt("guideId", guideId);
        CollectFragment fragment = new CollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value stored by newInstance; a missing key gives 0.
        guideId = getArguments().getInt("guideId", 0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }


    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartrefreshlayout);
        refreshLayout.setEnableRefresh(false);
        // Paging and pull-to-refresh are both off, because the whole favourites list comes back in
        // one response.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new CollectAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The entry type is matched on its text; only the video type goes to the camera
                // screen.
                if ("视频监控".equals(CollectFragment.this.adapter.getData().get(position).getTypeX())) {
                    startActivity(new Intent(hostActivity, CameraActivity.class)
                            .putExtra("id", CollectFragment.this.adapter.getData().get(position).getId())
                            .putExtra("dialog",false));
                } else {
                    TravelNavigator.startDetail(hostActivity, CollectFragment.this.adapter.getData().get(position));
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null refreshLayout means initViews has not run yet, so there is nothing to reload.
        // needRefresh is reset either way.
        if (refreshLayout != null) {
            if (needRefresh) {
                loadCollects();
            }
        }
        needRefresh = false;
    }

    private void loadCollects() {
        // Emptied before the request, so stale entries disappear while the new list loads.
        if (adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        VisitorApiHolder.getApi().getCollectList(App.getAccount(), App.getUserToken(), guideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CollectListBean>(null) {
                    @Override
                    public final void onSuccess(CollectListBean collectList) {
                        // Cleared again when the response arrives, so the result replaces the list
                        // rather than adding to leftovers.
                        if (adapter.getData() != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.addData(collectList.getReturnValue());
                    }

                    @Override
                    public final void onError(String errorMessage) {
                        ToastUtils.show(hostActivity, errorMessage);
                    }
                });
    }

    @Override
    public final void lazyLoad() {
        // First load of the list, which also serves as the initial data fetch because initData is
        // empty.
        loadCollects();

    }
}
