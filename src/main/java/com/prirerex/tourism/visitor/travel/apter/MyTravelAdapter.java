/*
 * Binds one of the user's travel notes: the title, view and comment counts, the play date, and the
 * first image from its imgUrl list as the cover.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.bean.MyTravelsBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class MyTravelAdapter extends BaseQuickAdapter {

    public MyTravelAdapter(List data) {
        super(R.layout.item_my_travel, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        final MyTravelsBean.ReturnValueBean vo = ((MyTravelsBean.ReturnValueBean) item);
        helper.setText(R.id.item_my_youji_title, vo.getTitle());
        // Appending "" turns the int count into text; passing an int to setText would select the
        // overload that treats it as a string resource id.
        helper.setText(R.id.item_my_youji_liulan_text, vo.getViewNum() + "");
        helper.setText(R.id.item_my_youji_pinglun_text, vo.getCommentNum() + "");
        helper.setText(R.id.item_my_youji_time_text, vo.getPlayDate());
        // Only the first URL from parseImageUrls is used as the cover image.
        ImageLoader2.loadImage(mContext, UrlUtils.parseImageUrls(vo.getImgUrl()).get(0), (ImageView) helper.getView(R.id.item_my_youji_image));
    }
}
