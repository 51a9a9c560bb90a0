/*
 * Renders a ranked list of TaskListBean.DataBean rows in item_task, with a 1-based rank, the
 * nickname, the department, and either a count or a percentage chosen once at construction. The
 * first three rows are drawn in the theme colour and the rest in black.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.TaskListBean;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter {

    boolean showRatio = false;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        TaskListBean.DataBean bean = (TaskListBean.DataBean) item;
        helper.setText(R.id.item_task_number, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.item_task_name, bean.getNickname());
        helper.setText(R.id.item_task_xiaqu, bean.getDept());
        // The ratio is rounded to one decimal place of percent: 0.12345 becomes 123.45, rounds to
        // 123, then divides to 12.3, shown as "12.3%".
        if (showRatio)
            helper.setText(R.id.item_task_count, Math.round(bean.getRatio() * 1000) / 10.0 + "%");
        else
            helper.setText(R.id.item_task_count, String.valueOf(bean.getCount()));
        // Both branches set every colour because row views are recycled, and a row reused from the
        // top three would otherwise keep the theme colour.
        if (helper.getAdapterPosition() < 3) {
            helper.setTextColor(R.id.item_task_number, mContext.getResources().getColor(R.color.colorTheme));
            helper.setTextColor(R.id.item_task_name, mContext.getResources().getColor(R.color.colorTheme));
            helper.setTextColor(R.id.item_task_xiaqu, mContext.getResources().getColor(R.color.colorTheme));
            helper.setTextColor(R.id.item_task_count, mContext.getResources().getColor(R.color.colorTheme));
        } else {
            helper.setTextColor(R.id.item_task_number, Color.BLACK);
            helper.setTextColor(R.id.item_task_name, Color.BLACK);
            helper.setTextColor(R.id.item_task_xiaqu, Color.BLACK);
            helper.setTextColor(R.id.item_task_count, Color.BLACK);
        }
    }

    public TaskAdapter(List data, boolean showRatio) {
        super(R.layout.item_task, data);
        this.showRatio = showRatio;
    }
}
