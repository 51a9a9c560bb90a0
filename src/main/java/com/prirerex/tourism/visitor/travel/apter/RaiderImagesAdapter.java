/*
 * Binds one image of a list at the full App.W width and a third of App.H in height. For example,
 * 1080 and 1920 give a 1080 by 640 view, with the height truncated by integer division.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;

import java.util.List;

public class RaiderImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RaiderImagesAdapter(List data) {
        super(R.layout.item_raider_images, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String url) {
        ImageView imageView = helper.getView(R.id.item_raider_image);
        imageView.getLayoutParams().width = App.W;
        imageView.getLayoutParams().height = App.H / 3;
        ImageLoader2.loadImage(mContext, url, (ImageView) helper.getView(R.id.item_raider_image));
    }
}
