/*
 * Renders each CaseBean as an item_case_details row whose title carries the row's 1-based
 * position, followed by the tracked content and the formatted report date, each behind a fixed
 * label.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.CaseBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class CaseDetailsAdapter extends BaseQuickAdapter {

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        CaseBean bean = (CaseBean) item;
        // getAdapterPosition is zero-based, so the first row reads, for example, "Gate (1)" and
        // the third "Gate (3)".
        helper.setText(R.id.item_case_d_title, bean.getPlace() + " (" + (helper.getAdapterPosition() + 1) + ")");
        helper.setText(R.id.item_case_d_result, "跟踪结果:" + bean.getCaseDeContent());
        helper.setText(R.id.item_case_d_time, "跟踪时间: " + UrlUtils.formatTime(bean.getCaseReportDate()));
    }

    public CaseDetailsAdapter(List data) {
        super(R.layout.item_case_details, data);
    }
}
