// Stand-in for dxngxhl imageselection's ImageSelectionView: a grid of picked image thumbnails, each with a delete mark, and an add cell (while fewer than maxSize) that asks the MediaSelector for the rest.
package com.dxngxhl.imageselection;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionView extends GridView {
    public int maxSize;
    public MediaSelector imageHelper;
    public SelectionImageLoader imageLoader;
    public int addIcon;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private final List<String> paths = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return paths.size() < maxSize ? paths.size() + 1 : paths.size();
        }

        @Override
        public Object getItem(int position) {
            return position < paths.size() ? paths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            if (position == paths.size()) {
                image.setImageResource(addIcon);
                FrameLayout cell = cell(image, null);
                cell.setOnClickListener(v -> imageHelper.selectImage(maxSize - paths.size()));
                return cell;
            }
            imageLoader.loadImage(getContext(), paths.get(position), image);
            return cell(image, v -> {
                paths.remove(position);
                refresh();
            });
        }
    };

    /** A square grid cell around image, with a delete mark in its top end corner when onDelete is given (t2.ImageSelectionView2 draws its cells with it too). */
    public static FrameLayout cell(ImageView image, OnClickListener onDelete) {
        FrameLayout cell = new FrameLayout(image.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        cell.setPadding(4, 4, 4, 4);
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (onDelete != null) {
            TextView delete = new TextView(image.getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x80000000);
            delete.setOnClickListener(onDelete);
            cell.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return cell;
    }

    public ImageSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the grid out in the given number of columns. */
    public ImageSelectionView init(int columns) {
        setNumColumns(columns);
        setAdapter(adapter);
        return this;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void addImage(String path) {
        paths.add(path);
        refresh();
    }

    public List<String> getImagePaths() {
        return paths;
    }

    // Full height, so the grid shows every row inside the form's scrolling parent.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
