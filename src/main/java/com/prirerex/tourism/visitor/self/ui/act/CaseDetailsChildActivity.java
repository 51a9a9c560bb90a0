/*
 * Shows one case's details as six label-value rows in a text list and a three-column grid of its
 * photos and video thumbnail. initViews binds both lists to adapters backed by the images and
 * texts fields. initData fetches the case by the intent's id and appends to those same lists.
 * images and imagePaths are filled in step, so one grid position indexes both. A click opens the
 * zoom view over imagePaths, or the player when the entry carries a video path.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.video.player.PlayerActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseBean;
import com.prirerex.tourism.visitor.self.bean.CaseChildBean;
import com.prirerex.tourism.visitor.self.bean.CaseImageBean;
import com.prirerex.tourism.visitor.self.bean.TextListBean;
import com.prirerex.tourism.visitor.self.ui.adapter.ImageSelectAdapter;
import com.prirerex.tourism.visitor.self.ui.adapter.TextListAdapter;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailsChildActivity extends BaseActivity {
    private int caseId;
    @Override
    public final void initViews() {
        setTitle("案件详情");
        // A missing "id" extra yields 0, which is still sent to getPersonalCaseById.
        caseId = getIntent().getIntExtra("id", 0);
        imageRecycler = findViewById(R.id.case_detail_child_images);
        textRecycler = findViewById(R.id.case_detail_child_texts);

        imageRecycler.setLayoutManager(new GridLayoutManager(this,3));
        textRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapters wrap the field lists directly, so adding to images and then calling
        // notifyDataSetChanged is enough to show new entries.
        imageAdapter = new ImageSelectAdapter(images);
        textAdapter = new TextListAdapter(texts);
        imageRecycler.setAdapter(imageAdapter);
        textRecycler.setAdapter(textAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry with no video path is a photo; its position is also its index in
                // imagePaths, because both lists grow together.
                if (images.get(position).getVideoPath() == null) {
                    startActivity(new Intent(activityContext, ImageZoomActivity.class).putExtra("paths", imagePaths).putExtra("item",position));
                }else {
                    Intent videoIntent = new Intent(activityContext, PlayerActivity.class);
                    videoIntent.putExtra("playPath",imageAdapter.getData().get(position).getVideoPath());
                    // The save path follows the same pattern as on the tracking page: the cache
                    // directory plus the video id and ".mp4".
                    videoIntent.putExtra("savePath", CacheUtil.getCachePath()+caseBean.getCaseVideo()+".mp4");
                    startActivity(videoIntent);
                }
            }
        });
    }

    CaseBean caseBean;
    TextListAdapter textAdapter;
    private RecyclerView imageRecycler, textRecycler;
    private ImageSelectAdapter imageAdapter;
    private List<CaseImageBean> images = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    private List<TextListBean> texts = new ArrayList<>();
    @Override
    public final void initData() {
        VisitorApiHolder
                .getApi()
                .getPersonalCaseById(App.getUserToken(), App.getAccount(),caseId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CaseChildBean>(null) {
                    @Override
                    public void onSuccess(CaseChildBean result) {
                        // The response holds a single case here, which fills both the text rows
                        // and the grid.
                        caseBean = result.getData();
                        textAdapter.addData(new TextListBean("案件地点:", caseBean.getPlace()));
                        textAdapter.addData(new TextListBean("报警时间:", UrlUtils.formatTime(caseBean.getCaseCaseDate())));
                        textAdapter.addData(new TextListBean("接警时间:", UrlUtils.formatTime(caseBean.getCaseReportDate())));
                        textAdapter.addData(new TextListBean("案件简要:", caseBean.getCaseDeContent()));
                        textAdapter.addData(new TextListBean("案件类型(大):", caseBean.getCateBigName()));
                        textAdapter.addData(new TextListBean("案件类型(小):", caseBean.getCateSmallName()));
                        // Slots with id 0 are skipped, so the grid holds zero to four entries. The
                        // video thumbnail is checked last, so when present it always lands at the
                        // end.
                        for (int photoId : new int[]{caseBean.getCasePhotoOne(), caseBean.getCasePhotoTwo(), caseBean.getCasePhotoThree(), caseBean.getCaseVideoPhoto()}) {
                            if (photoId != 0) {
                                CaseImageBean image = new CaseImageBean(0);
                                image.setPath("http://api.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=" + photoId);
                                imagePaths.add(image.getPath());
                                images.add(image);
                            }
                        }
                        // Because the thumbnail was added last, the final entry is the one that
                        // gets the video data. Example: photos one and three plus a thumbnail give
                        // three entries, and index 2 receives the video path and the video flag.
                        if (caseBean.getCaseVideoPhoto() != 0) {
                            images.get(images.size() - 1).setVideoPath("http://api.example:27080/zhly/u/appConnector/u/appInferFace/getAppCommentImg.shtml?token=" + App.getUserToken() + "&account=" + App.getAccount() + "&id=" + caseBean.getCaseVideo());
                            images.get(images.size() - 1).setVideo(true);
                        }
                        // Only the image adapter needs this call; the text rows were already added
                        // through textAdapter.addData, which updates its own view.
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showError(CaseDetailsChildActivity.this, msg);
                    }
                });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_case_detailschild;
    }
}
