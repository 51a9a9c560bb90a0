// Stand-in for hongyang's TagAdapter (com.hyman:flowlayout-lib): the items of a TagFlowLayout, the view made for each, and the positions to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    final Set<Integer> mCheckedPosList = new HashSet<>();

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks these positions selected; a TagFlowLayout reads them when the adapter is set. */
    public void setSelectedList(int... poses) {
        // Only records the positions: the library's setSelectedList also calls notifyDataChanged,
        // which redraws an attached TagFlowLayout.
        mCheckedPosList.clear();
        for (int pos : poses) {
            mCheckedPosList.add(pos);
        }
    }
}
