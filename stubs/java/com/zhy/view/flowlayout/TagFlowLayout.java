// Stand-in for hongyang's TagFlowLayout (com.hyman:flowlayout-lib): a FlowLayout of the TagAdapter's views; a tap toggles the tag's selected state and reports it to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /** Shows a view per item, with the adapter's selected positions selected. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        mSelectedView.clear();
        mSelectedView.addAll(adapter.mCheckedPosList);
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            tagView.setSelected(mSelectedView.contains(i));
            final int position = i;
            // This stub has no max_select limit and never calls the adapter's onSelected or
            // unSelected, and the listener gets the tag view itself. The library wraps each tag in
            // a TagView and passes that container instead.
            tagView.setOnClickListener(v -> {
                if (mSelectedView.remove(position)) {
                    v.setSelected(false);
                } else {
                    mSelectedView.add(position);
                    v.setSelected(true);
                }
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tagView);
        }
    }

    /** Positions of the tags now selected. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }
}
