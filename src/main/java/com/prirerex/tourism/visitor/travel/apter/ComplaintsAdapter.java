/*
 * Binds one complaint row: the name, content and time as text, a status label chosen by the
 * complaint's state, and only the first image from its imgUrl list.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.bean.MyComplaintsBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class ComplaintsAdapter extends BaseQuickAdapter<MyComplaintsBean.ReturnValueBean, BaseViewHolder> {

    /**
     * Indexed directly by getState(), so states 1, 2 and 3 pick the last three entries; any state
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    String[] statusLabels = {"", "待处理", "处理中", "已完成"};

    public ComplaintsAdapter(List data) {
        super(R.layout.item_my_complaints, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyComplaintsBean.ReturnValueBean vo) {
        helper.setText(R.id.item_my_tousu_title, vo.getName());
        helper.setText(R.id.item_my_tousu_content_text, vo.getContent());
        helper.setText(R.id.item_my_tousu_time_text, vo.getComplaintTime());
        helper.setText(R.id.item_my_tousu_status_text, statusLabels[vo.getState()]);
        // Only the first URL parsed from imgUrl is shown, so the parsed list must hold at least
        // one entry.
        ImageLoader2.loadImage(mContext,
                UrlUtils.parseImageUrls(vo.getImgUrl()).get(0),
                (ImageView) helper.getView(R.id.item_my_tousu_image)
        );
    }
}
