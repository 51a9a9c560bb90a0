/*
 * Subclass of the quick adapter that passes layout id 0 and leaves convert empty, so rows bind no
 * data.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BottomListCaseAdapter extends BaseQuickAdapter {

    protected BottomListCaseAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
    }
}
