/*
 * Binds one comment thumbnail as a square a quarter of App.W on each side. For example, 1080 gives
 * 270 by 270 and 1001 gives 250 by 250, since integer division drops the remainder.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;

import java.util.List;

public class BuinessCommentImagesAdapter extends BaseQuickAdapter {

    public BuinessCommentImagesAdapter(List data) {
        super(R.layout.item_comment_images, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String imageUrl = (String) item;
        ImageView imageView = helper.getView(R.id.item_comment_images);
        imageView.getLayoutParams().width = App.W / 4;
        imageView.getLayoutParams().height = App.W / 4;
        ImageLoader2.loadImage(mContext, imageUrl, imageView);
    }
}
