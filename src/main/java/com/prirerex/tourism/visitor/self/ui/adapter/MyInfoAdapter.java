/*
 * Binds TextListBean items into item_myinfo rows, putting the bean's left text in the name view
 * and its right text in the value view.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.TextListBean;

import java.util.List;

public class MyInfoAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items arrive as Object from the raw adapter, so each must be a TextListBean.
        TextListBean bean = (TextListBean) item;
        helper.setText(R.id.item_myinfo_name, bean.getLeft());
        helper.setText(R.id.item_myinfo_value, bean.getRight());
    }

    public MyInfoAdapter(List data) {
        super(R.layout.item_myinfo, data);
    }
}
