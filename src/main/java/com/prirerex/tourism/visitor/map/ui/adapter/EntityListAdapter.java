/*
 * Quick-adapter subclass with layout id 0 and an empty convert, so no field of any row is filled.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EntityListAdapter extends BaseQuickAdapter {

    protected EntityListAdapter() {
        super(0);
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {

    }
}
