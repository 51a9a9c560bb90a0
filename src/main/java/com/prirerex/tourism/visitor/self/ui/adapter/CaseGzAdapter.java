/*
 * Reuses the item_case row layout for CaseGzBean.DataBean items, hiding both the image and the
 * right-hand views and showing the place, the content and a labelled, formatted report date; no
 * status text is set.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.CaseGzBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class CaseGzAdapter extends BaseQuickAdapter {

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The raw BaseQuickAdapter hands items in as Object, so anything other than a
        // CaseGzBean.DataBean throws ClassCastException here.
        CaseGzBean.DataBean bean = (CaseGzBean.DataBean) item;
        helper.getView(R.id.item_case_image).setVisibility(View.GONE);
        helper.getView(R.id.item_case_right).setVisibility(View.GONE);
        helper.setText(R.id.item_case_title, bean.getPlace());
        helper.setText(R.id.item_case_content,
                bean.getCaseDeContent());
        helper.setText(R.id.item_case_time_2, "上报时间:"+UrlUtils.formatTime(bean.getCaseReportDate()));
    }

    public CaseGzAdapter(List data) {
        super(R.layout.item_case, data);
    }
}
