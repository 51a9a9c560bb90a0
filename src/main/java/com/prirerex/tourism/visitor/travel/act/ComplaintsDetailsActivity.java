/*
 * Shows one of the user's complaints, fetched by the id passed in the intent, with its title,
 * content, time, state label and attached pictures. The title extra sets the screen title before
 * any data arrives. The response is kept in details so the picture click handler can rebuild the
 * full url list and open the zoom viewer at the tapped position.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.travel.apter.RaiderImagesAdapter;
import com.prirerex.tourism.visitor.travel.bean.CompalaintsDeatils;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @description 描述  投诉详情
 */
public class ComplaintsDetailsActivity extends BaseActivity {

    TextView titleView;
    TextView contentView;
    TextView timeView;
    TextView statusView;
    RecyclerView recyclerView;

    /**
     * Indexed directly by the state value from the server, e.g. state 2 shows 处理中 and state 3
     * shows 已完成.
     */
    String[] statusNames = new String[]{"", "待处理", "处理中", "已完成"};
    int complaintId;
    CompalaintsDeatils details;

    RaiderImagesAdapter imagesAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_complaints_details;
    }

    @Override
    public final void initViews() {
        setTitle(getIntent().getStringExtra("title"));
        // -1 marks a missing id extra, and in that case finish is called.
        complaintId = getIntent().getIntExtra("id", -1);
        if (complaintId == -1) {
            finish();
        }
        titleView = findViewById(R.id.complaint_title);
        contentView = findViewById(R.id.complaint_content);
        timeView = findViewById(R.id.complaint_time);
        statusView = findViewById(R.id.complaint_status);
        recyclerView = findViewById(R.id.complaint_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        imagesAdapter = new RaiderImagesAdapter(new ArrayList<>());
        // Tapping picture n opens the zoom screen with every parsed url and n as the start item.
        // details is set only in onResult, the same response that filled this list.
        imagesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(activityContext, ImageZoomActivity.class).
                        putExtra("paths", UrlUtils.parseCommentImageUrls(details.getReturnValue().getImgUrl()))
                        .putExtra("item", position));
            }
        });
        recyclerView.setAdapter(imagesAdapter);
    }

    @Override
    public final void initData() {
        // The request carries the account, the token and the complaint id. The views are filled on
        // the main thread when the reply arrives.
        VisitorApiHolder.getApi().getMyComplaintInfo(App.getAccount(), App.getUserToken(), complaintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CompalaintsDeatils>(null) {
                    @Override
                    public void onResult(CompalaintsDeatils compalaintsDeatils) {
                        details = compalaintsDeatils;
                        titleView.setText(details.getReturnValue().getName());
                        contentView.setText(details.getReturnValue().getContent());
                        timeView.setText(details.getReturnValue().getComplaintTime());
                        statusView.setText(statusNames[details.getReturnValue().getState()]);
                        // parseCommentImageUrls turns imgUrl into a list, which is appended to the
                        // adapter. The click handler passes the same parsed list to the zoom
                        // screen.
                        imagesAdapter.addData(UrlUtils.parseCommentImageUrls(details.getReturnValue().getImgUrl()));
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(activityContext, errorMsg);
                    }
                });
    }

}
