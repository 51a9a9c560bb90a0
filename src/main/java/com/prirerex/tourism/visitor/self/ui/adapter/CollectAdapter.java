/*
 * Fills an item_my_collect row from a CollectAndSearchBeasn with its name, address and phone, and
 * loads a thumbnail through ImageLoader2 when the bean has an image URL string.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.bean.CollectAndSearchBeasn;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectAndSearchBeasn, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, CollectAndSearchBeasn bean) {
        helper.setText(R.id.item_my_collect_title, bean.getName());
        helper.setText(R.id.item_my_collect_content_text, bean.getAddress());
        helper.setText(R.id.item_my_collect_time_text, bean.getPhone());
        // Only a non-null, non-empty string is parsed; it goes through UrlUtils.parseImageUrls and
        // only element 0 of the resulting list is loaded, so that list must hold at least one
        // entry or get(0) throws IndexOutOfBoundsException.
        if (bean.getImgUrl() != null && !"".equals(bean.getImgUrl())) {
            List urls = UrlUtils.parseImageUrls(bean.getImgUrl());
            ImageLoader2.loadImage(mContext, (String) urls.get(0), helper.getView(R.id.item_my_collect_image));
        }
    }

    public CollectAdapter(List data) {
        super(R.layout.item_my_collect, data);
    }
}
