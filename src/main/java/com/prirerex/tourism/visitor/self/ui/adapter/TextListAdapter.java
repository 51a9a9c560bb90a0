/*
 * Binds TextListBean items into item_case_detail_child rows as a left label and a right value, the
 * same pairing MyInfoAdapter uses with a different layout.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.TextListBean;

import java.util.List;

public class TextListAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a TextListBean throws ClassCastException here.
        TextListBean bean = (TextListBean) item;
        helper.setText(R.id.item_text_list_left, bean.getLeft());
        helper.setText(R.id.item_text_list_right, bean.getRight());
    }


    public TextListAdapter(List data) {
        super(R.layout.item_case_detail_child, data);
    }
}
