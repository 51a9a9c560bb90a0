/*
 * Shows the tracking page for one case. A header holds the place, time, type and a banner of the
 * case's photos, and below it is a list of further case records. initViews builds the list, the
 * header and the click handlers. initData fetches the case by the intent's id and fills both
 * parts; onRestart calls it again, so returning to this screen reloads everything. The first
 * record in the response is the case itself, and the remaining records become list items that open
 * CaseDetailsChildActivity. The fetch writes the shared caseBean and imagePaths, and the banner,
 * tracking and navigation handlers read them.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.bdmap.act.NavigationDialog;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.video.player.PlayerActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseBean;
import com.prirerex.tourism.visitor.self.bean.CaseListBean;
import com.prirerex.tourism.visitor.self.ui.adapter.CaseDetailsAdapter;
import com.prirerex.tourism.visitor.utils.BannerImageLoader;
import com.prirerex.tourism.visitor.utils.UrlUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class CaseDetailsActivity extends BaseActivity {

    @Override
    public final void initViews() {
        setTitle("案件追踪");
        // A missing "id" extra yields 0, which is still passed to getCaseById.
        caseId = getIntent().getIntExtra("id", 0);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        // Both pull gestures are disabled, so data is only loaded through initData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CaseDetailsAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked record's id is read from the adapter's data at the clicked position
                // and passed on as the "id" extra.
                startActivity(new Intent(activityContext, CaseDetailsChildActivity.class).putExtra("id", ((CaseBean) (CaseDetailsActivity.this.adapter.getData().get(position))).getId()));
            }
        });
        // The header is inflated with no parent and attached through setHeaderView, so it scrolls
        // together with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_case_details, null);
        placeView = headerView.findViewById(R.id.case_details_place);
        timeView = headerView.findViewById(R.id.case_details_time);
        typeView = headerView.findViewById(R.id.case_details_type);
        trackingButton = headerView.findViewById(R.id.case_details_tracking);
        navigationButton = headerView.findViewById(R.id.case_details_navigation);
        banner = headerView.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // When the case has a video thumbnail, initData appends it last to imagePaths, so
                // the last banner position plays the video instead of zooming. Example: photos one
                // and two plus a thumbnail give three paths; position 2 opens PlayerActivity,
                // while positions 0 and 1 open ImageZoomActivity.
                if (caseBean.getCaseVideoPhoto() != 0 && position == (imagePaths.size() - 1)) {
                    Intent intent = new Intent(CaseDetailsActivity.this, PlayerActivity.class);
                    // The play URL carries the user token, the account and the case's video id.
                    // The save path is the cache directory followed by that id and ".mp4".
                    intent.putExtra("playPath", "http://api.example:27080/zhly/u/appConnector/u/appInferFace/getAppCommentImg.shtml?token=" + App.getUserToken() + "&account=" + App.getAccount() + "&id=" + caseBean.getCaseVideo());
                    intent.putExtra("savePath", CacheUtil.getCachePath() + caseBean.getCaseVideo() + ".mp4");
                    startActivity(intent);
                    return;
                }
                // The zoom screen receives the full path list and the clicked index to start at.
                startActivity(new Intent(CaseDetailsActivity.this, ImageZoomActivity.class).putExtra("paths", imagePaths).putExtra("item", position));
            }
        });
        adapter.setHeaderView(headerView);
        trackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow-up and navigation wait for the case's details.
                if (caseBean == null) {
                    return;
                }
                startActivity(new Intent(CaseDetailsActivity.this, PushGZActivity.class).putExtra("casebean", caseBean));
            }
        });
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caseBean == null) {
                    return;
                }
                navigationDialog.showNavigation(getSupportFragmentManager(), caseBean.getLatitude(), caseBean.getLongitude(),caseBean.getPlace());
            }
        });
        // The dialog is created after the listeners are attached; it is only used on a navigation
        // click, which comes after initViews returns.
        navigationDialog = new NavigationDialog();
    }

    private int caseId;
    CaseBean caseBean;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    CaseDetailsAdapter adapter;
    TextView placeView, timeView, typeView, trackingButton, navigationButton;
    Banner banner;
    /**
     * The list is rebuilt on each fetch in a fixed order: photo one, photo two, photo three, then
     * the video thumbnail. That order lets the banner map a position back to its media.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public final void initData() {
        VisitorApiHolder
                .getApi()
                .getCaseById(App.getUserToken(), App.getAccount(), caseId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CaseListBean>(null) {
                    @Override
                    public void onSuccess(CaseListBean result) {
                        // The paths and list rows are cleared first, so a reload triggered from
                        // onRestart does not append duplicates to the earlier data.
                        imagePaths.clear();
                        // The first record becomes the header case; it is removed from the list
                        // below, so only the later records are added as rows.
                        caseBean = result.getData().get(0);
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        // Example: a response of four records shows one in the header and three in
                        // the list.
                        result.getData().remove(0);
                        placeView.setText(caseBean.getPlace());
                        timeView.setText(UrlUtils.formatTime(caseBean.getCaseCaseDate()));
                        typeView.setText(caseBean.getCateBigName() + " - " + caseBean.getCateSmallName());
                        // An id of 0 means there is no photo in that slot; each nonzero id becomes
                        // an image URL.
                        if (caseBean.getCasePhotoOne() != 0)
                            imagePaths.add("http://api.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=" + caseBean.getCasePhotoOne());
                        if (caseBean.getCasePhotoTwo() != 0)
                            imagePaths.add("http://api.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=" + caseBean.getCasePhotoTwo());
                        if (caseBean.getCasePhotoThree() != 0)
                            imagePaths.add("http://api.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=" + caseBean.getCasePhotoThree());
                        if (caseBean.getCaseVideoPhoto() != 0)
                            imagePaths.add("http://api.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=" + caseBean.getCaseVideoPhoto());
                        // The banner is given the rebuilt path list and restarted on every fetch.
                        banner.setImages(imagePaths).setImageLoader(new BannerImageLoader()).start();
                        adapter.addData(result.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showError(CaseDetailsActivity.this, msg);
                    }
                });

    }

    NavigationDialog navigationDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refetches each time the activity returns from being stopped, for example after the
        // follow-up screen started by the tracking button closes.
        initData();
    }
}
