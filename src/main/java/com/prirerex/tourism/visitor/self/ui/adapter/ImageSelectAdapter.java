/*
 * Shows each CaseImageBean as a square item_imageselect cell, loading either a drawable resource
 * or an image path, and shows a video tag when the bean is a video.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.app.BaseApplication;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.CaseImageBean;

import java.util.List;

public class ImageSelectAdapter extends BaseQuickAdapter<CaseImageBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, CaseImageBean bean) {
        ImageView imageView = helper.getView(R.id.item_imageselect);
        //定义Imageview的宽高
        imageView.getLayoutParams().height = BaseApplication.W / 4;
        imageView.getLayoutParams().width = BaseApplication.W / 4;
        // A null path marks a resource-backed bean, whose imageInt is boxed and handed to Glide as
        // a resource id.
        if (bean.getPath() == null) {
            Glide.with(mContext).load(Integer.valueOf(bean.imageInt)).into(imageView);
        } else {
            ImageLoader2.loadImage(mContext, bean.getPath(), imageView);
        }
        helper.getView(R.id.item_video_tag).setVisibility(bean.isVideo()?View.VISIBLE:View.GONE);

    }


    public ImageSelectAdapter(List data) {
        super(R.layout.item_imageselect, data);
    }
}
