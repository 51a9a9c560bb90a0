/*
 * Binds one business comment row: nickname, text, time, a star rating, the author's avatar by
 * account, and a nested three-column grid of the comment's images. Tapping a grid image opens the
 * zoom screen at that index, with the comment's full image list. The grid shows
 * parseNarrowImageUrls of commentedImg, while the zoom screen receives parseCommentImageUrls of
 * the same string.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.bean.CommentBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class BuinessCommentAdapter extends BaseQuickAdapter {

    public BuinessCommentAdapter(List data) {
        super(R.layout.item_comment_details, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        CommentBean bean = (CommentBean) item;
        helper.setText(R.id.item_comment_user_name, bean.getNickName());
        helper.setText(R.id.item_comment_content, bean.getContent());
        helper.setText(R.id.item_comment_user_time, bean.getCommentedTime());
        ((RatingBar) helper.getView(R.id.item_comment_user_score)).setRating(Float.parseFloat(bean.getScore()));
        ImageLoader2.loadImage(mContext, UrlUtils.getUserHeadUrl(bean.getAccount()), R.mipmap.ic_head, R.mipmap.ic_head, (ImageView) helper.getView(R.id.item_comment_user_image));

        RecyclerView gridView = helper.getView(R.id.item_comment_gridview);

        // Rows are recycled, so each bind builds a fresh image adapter from this row's own
        // comment.
        BuinessCommentImagesAdapter adapter = new BuinessCommentImagesAdapter(UrlUtils.parseNarrowImageUrls(bean.getCommentedImg()));
        gridView.setLayoutManager(new GridLayoutManager(mContext, 3));
        gridView.setAdapter(adapter);
        // The listener captures this bind's bean, so a tap always refers to the comment shown in
        // the row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mContext.startActivity(new Intent(mContext, ImageZoomActivity.class)
                        .putStringArrayListExtra("paths",
                                UrlUtils.parseCommentImageUrls(bean.getCommentedImg()))
                        .putExtra("item", position));

            }
        });
    }
}
