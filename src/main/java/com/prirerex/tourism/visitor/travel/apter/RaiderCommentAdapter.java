/*
 * Binds one top-level comment with up to two inline reply previews, a link showing the total reply
 * count, a like count and a like icon. The reply, like and more views are registered for child
 * clicks, so the adapter's child-click listener handles those taps. Because rows are recycled,
 * every reply view's visibility is set on each bind for every list size.
 */
package com.prirerex.tourism.visitor.travel.apter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.bean.CommentBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class RaiderCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public RaiderCommentAdapter(List data) {
        super(R.layout.item_comment_raider, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommentBean bean) {

        // These ids are reported to the adapter's item child click listener, which decides what a
        // reply, like or more tap does.
        helper.addOnClickListener(R.id.item_comment_huifu);
        helper.addOnClickListener(R.id.item_comment_like);
        helper.addOnClickListener(R.id.item_comment_user_more);

        helper.setText(R.id.item_comment_user_name, bean.getNickName());
        helper.setTextColor(R.id.item_comment_user_name, Color.rgb(0x1a, 0x8b, 0xc1));
        helper.setText(R.id.item_comment_content, bean.getContent());
        helper.setText(R.id.item_comment_time, bean.getCommentedTime());
        helper.setText(R.id.item_comment_like_cnt, bean.getLikeNum() + "");
        ImageLoader2.loadImage(mContext,
                UrlUtils.getUserHeadUrl(bean.getAccount()),
                R.mipmap.ic_head, R.mipmap.ic_head, (ImageView) helper.getView(R.id.item_comment_user_image));

        // The link appears only when the list holds more than two replies, and it shows
        // commentedChildNum rather than the list size; a list of 3 with commentedChildNum 7 reads
        // "全部7条回复>".
        if (bean.getCommentedChildList().size() <= 2) {
            helper.getView(R.id.item_comment_user_more).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_comment_user_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_comment_user_more, "全部" + bean.getCommentedChildNum() + "条回复>");
        }
        // With no replies both preview rows are hidden; with one reply, the second row is hidden
        // further down.
        if (bean.getCommentedChildList().size() == 0) {
            helper.getView(R.id.item_comment_child1).setVisibility(View.GONE);
            helper.getView(R.id.item_comment_child2).setVisibility(View.GONE);
        }
        if (bean.getCommentedChildList().size() > 0) {
            helper.getView(R.id.item_comment_child1).setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(bean.getCommentedChildList().get(0).getNickName()
                    + ":" + bean.getCommentedChildList().get(0).getContent());
            // Only the nickname is coloured: the span runs from 0 to the nickname's length, so in
            // "Ann:hello" characters 0 to 2 are blue and the colon is not.
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0x1a, 0x8b, 0xc1)),
                    0, bean.getCommentedChildList().get(0).getNickName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.item_comment_child1, ss);
        }

        if (bean.getCommentedChildList().size() > 1) {
            helper.getView(R.id.item_comment_child2).setVisibility(View.VISIBLE);

            SpannableString ss = new SpannableString(bean.getCommentedChildList().get(1).getNickName()
                    + ":" + bean.getCommentedChildList().get(1).getContent());
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0x1a, 0x8b, 0xc1)),
                    0, bean.getCommentedChildList().get(1).getNickName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.item_comment_child2, ss);
        } else {
            helper.getView(R.id.item_comment_child2).setVisibility(View.GONE);
        }
        // Only falgLike 1 shows the selected icon; any other value shows the plain one.
        helper.setImageResource(R.id.item_comment_like, bean.getFalgLike() == 1 ? R.mipmap.ic_like_sel : R.mipmap.ic_like);
    }
}
