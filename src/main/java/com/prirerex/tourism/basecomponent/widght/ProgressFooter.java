package com.prirerex.tourism.basecomponent.widght;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 列表上拉加载的底部：加载时转圈，没有更多数据时不再显示
 */
public class ProgressFooter extends SimpleComponent implements RefreshFooter {

    public ProgressFooter(Context context) {
        super(new ProgressBar(context));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mWrappedView.setVisibility(noMoreData ? View.INVISIBLE : View.VISIBLE);
        return true;
    }
}
