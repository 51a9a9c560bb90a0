/*
 * Binds each CaseBean to an item_case row: BaseQuickAdapter calls convert for every bound row,
 * which hides the right-hand view and fills in the place, the content, the formatted report date
 * and a status label.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.CaseBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<CaseBean, BaseViewHolder> {

    /**
     * Indexed directly by getCaseCaseType, so values 1 to 3 select the three status labels, and
     * any value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    String[] statusTexts = {"", "未处理", "处理中","处理结束"};

    @Override
    public void convert(BaseViewHolder helper, CaseBean bean) {
        helper.getView(R.id.item_case_right).setVisibility(View.GONE);
        helper.setText(R.id.item_case_title, bean.getPlace());
        helper.setText(R.id.item_case_content,
                bean.getCaseDeContent());
        helper.setText(R.id.item_case_time_2, UrlUtils.formatTime(bean.getCaseReportDate()));
        helper.setText(R.id.item_case_status, statusTexts[bean.getCaseCaseType()]);

    }



    public CaseAdapter(List data) {
        super(R.layout.item_case, data);
    }
}
