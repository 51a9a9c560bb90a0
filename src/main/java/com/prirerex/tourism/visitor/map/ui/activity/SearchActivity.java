/*
 * Searches travel notes by a typed keyword within a category chosen from tags, showing the results
 * in a list that grows page by page. initData loads the category tags and picks the first one. The
 * search button or a tag tap then resets to page 1 and calls loadSearchResults, and the load-more
 * gesture advances the page and calls it again. keyword, selectedTypeId and pageNumber are the
 * shared state that every request reads, and each response is checked against the first two before
 * it touches the list. Tapping a result opens its detail screen.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.map.Bean.SearchMenuBean;
import com.prirerex.tourism.visitor.self.ui.adapter.CollectAdapter;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.bean.CollectAndSearchBeasn;
import com.prirerex.tourism.visitor.travel.bean.SearchBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout          refreshLayout;
    RecyclerView                recyclerView;
    TagFlowLayout               tagLayout;
    LayoutInflater              inflater;
    /**
     * Id of the chosen category tag, sent with every search; it stays 0 until the tag list has
     * loaded.
     */
    int                         selectedTypeId;
    SearchView                  searchView;
    private Button              searchButton;
    CollectAdapter              adapter;
    List<SearchMenuBean.ReturnValueBean> menuItems = new ArrayList<>();

    /**
     * Query text of the current search, set only when a search starts, not as the user types.
     */
    String                      keyword            = "";

    /**
     * One-based page last requested; load-more raises it before asking, and a failed load lowers
     * it again.
     */
    int                         pageNumber         = 1;

    /**
     * Sent to the server as the page size, and also used as the threshold for deciding there are
     * no more pages.
     */
    int pageSize = 10;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public final void initViews() {
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.back_to_home).setOnClickListener(this);
        searchView = findViewById(R.id.searchview);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Expands the search view at once, so its text field shows without tapping the icon first.
        searchView.onActionViewExpanded();
        searchButton = findViewById(R.id.start_search);
        searchButton.setOnClickListener(this);
        // Clicks on the search view's own icon reach onClick with the search view's id, which no
        // case matches, so only the button starts a search.
        searchView.setOnSearchClickListener(this);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        // Pull-to-refresh is off, so the layout serves only for loading more at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                loadSearchResults();

            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new CollectAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row is cast to CollectAndSearchBeasn, so the adapter must only ever hold
                // that type.
                TravelNavigator.startDetail(activityContext, (CollectAndSearchBeasn) SearchActivity.this.adapter.getData().get(position));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
          // Window features must be requested before any content is added, which is why this call
          // comes before super.onCreate.
          getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initData() {
        VisitorApiHolder.getApi().getGuideNames().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {
                    @Override
                    public void onSuccess(Object o) {
                        SearchMenuBean searchMenuBean = (SearchMenuBean) o;
                        List<SearchMenuBean.ReturnValueBean> guideList = searchMenuBean.getReturnValue();
                        // Items are appended rather than replaced, so tag positions match
                        // menuItems only as long as this response is handled once.
                        menuItems.addAll(guideList);
                        tagLayout = findViewById(R.id.search_flowlayout);
                        inflater = LayoutInflater.from(SearchActivity.this);
                        TagAdapter adapter = new TagAdapter(menuItems) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object item) {
                                SearchMenuBean.ReturnValueBean guide = (SearchMenuBean.ReturnValueBean) item;
                                TextView tv = new TextView(activityContext);
                                tv.setBackgroundResource(R.drawable.bg_tag_pre);
                                tv.setTextColor(Color.BLACK);
                                tv.setPadding(20, 10, 20, 10);
                                tv.setText(guide.getGuideName());
                                return tv;
                            }
                        };
                        //默认选中第一个标签
                        adapter.setSelectedList(0);

                        // The first tag is the default category, so a search made before any tag
                        // tap uses it. With no tags, or until this response arrives,
                        // selectedTypeId is 0.
                        if (!menuItems.isEmpty()) {
                            selectedTypeId = menuItems.get(0).getId();
                        }
                        tagLayout.setAdapter(adapter);
                        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // Unlike the search button, a tag tap searches even when the query
                                // is empty, using whatever text is in the field.
                                selectedTypeId = menuItems.get(position).getId();
                                pageNumber = 1;
                                SearchActivity.this.adapter.getData().clear();
                                keyword = searchView.getQuery().toString();
                                loadSearchResults();
                                return false;
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activityContext, message);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        LogUtils.log(String.valueOf(v.getId()));
        switch (v.getId()) {
            case R.id.back_to_home:
                onBackPressed();
                break;
            case R.id.start_search:

                // Only a non-empty query starts a search; text made only of spaces still counts as
                // non-empty.
                if (!"".equals(searchView.getQuery().toString())) {
                    pageNumber = 1;
                    adapter.getData().clear();
                    keyword = searchView.getQuery().toString();
                    loadSearchResults();
                } else {
                    ToastUtils.show(activityContext, "搜索内容不能为空");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 加载搜索结果
     */
    public final void loadSearchResults() {
        // An answer for a search that has since been replaced is dropped.
        final String query = keyword;
        final int type = selectedTypeId;
        // Sends the current keyword, category, page and page size; the values captured above are
        // what the response is later compared against.
        VisitorApiHolder.getApi().searchTravelNotes(keyword,selectedTypeId,pageNumber,pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {
                    @Override
                    public void onSuccess(Object o) {
                        if (!TextUtils.equals(query, keyword) || type != selectedTypeId) {
                            return;
                        }
                        SearchBean searchBean = (SearchBean) o;
                        // Page 1 starts a fresh result list and turns load-more back on, which an
                        // earlier short page may have switched off.
                        if (pageNumber==1){
                            adapter.getData().clear();
                            refreshLayout.setNoMoreData(false);
                        }
                        // A short page marks the end: with pageSize 10, a page of 7 notes stops
                        // further load-more, while exactly 10 leaves it on, and the next request
                        // may come back empty.
                        if (searchBean.getReturnValue().getDatas().size()<pageSize){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // refreshLayout.finishLoadMore() is called on both success and failure, so every load
                        // ends the same way on the layout.
                        refreshLayout.finishLoadMore();
                        adapter.addData(searchBean.getReturnValue().getDatas());
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed page is asked for again by the next load-more.
                        if (pageNumber > 1) {
                            // For example, if page 3 fails, pageNumber goes back to 2 and the next
                            // load-more asks for page 3 again; page 1 is never lowered.
                            pageNumber--;
                        }
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(activityContext, message);
                    }
                });
    }
}
