/*
 * Binds one reply in a comment thread: nickname, text, time and the author's avatar, looked up by
 * account. ic_head is used both while the avatar loads and if loading fails.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.bean.CommentBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class RaiderCommentChildAdapter extends BaseQuickAdapter {

    public RaiderCommentChildAdapter(List data) {
        super(R.layout.item_comment_raider_child,data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        CommentBean bean = (CommentBean) item;

        helper.setText(R.id.item_comment_user_name, bean.getNickName());
        helper.setText(R.id.item_comment_content, bean.getContent());
        helper.setText(R.id.item_comment_time, bean.getCommentedTime());
        ImageLoader2.loadImage(mContext,
                UrlUtils.getUserHeadUrl(bean.getAccount()),
                R.mipmap.ic_head, R.mipmap.ic_head, (ImageView) helper.getView(R.id.item_comment_user_image));
    }
}
