// Stand-in for dxngxhl imageselection t2's ImageSelectionView2: a grid of picked media (a video slot plus images, each with a delete mark) ending in an add cell while fewer than maxCount images are picked; the add cell and the empty video slot ask the MediaSelector for images or a video.
package com.dxngxhl.imageselection.t2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dxngxhl.imageselection.ImageSelectionView;
import com.dxngxhl.imageselection.MediaSelector;
import com.dxngxhl.imageselection.SelectionImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionView2 extends GridView {
    private static final int COLUMN_COUNT = 4;
    public int maxCount;
    public MediaSelector pickerCallback;
    public SelectionImageLoader imageLoader;
    public int addImageResId;
    public int addVideoResId;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    public final List<MediaItem> items = new ArrayList<>();
    public final MediaItem addButtonItem = new MediaItem(null, false);
    private OnRemoveListener removeListener;

    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return imageCount() < maxCount ? items.size() : items.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MediaItem item = items.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            if (item == addButtonItem || item.isVideo && item.videoPath == null) {
                image.setImageResource(item == addButtonItem ? addImageResId : addVideoResId);
                return ImageSelectionView.cell(image, null);
            }
            imageLoader.loadImage(getContext(), item.imagePath, image);
            return ImageSelectionView.cell(image, v -> {
                items.remove(position);
                adapter.notifyDataSetChanged();
                if (removeListener != null) {
                    removeListener.onRemove(item, position);
                }
            });
        }
    };

    public ImageSelectionView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the add cell in and shows the grid; the add icons, scale type and loader are read when cells are drawn. */
    public ImageSelectionView2 init() {
        setNumColumns(COLUMN_COUNT);
        items.add(addButtonItem);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaItem item = items.get(position);
                if (item == addButtonItem) {
                    pickerCallback.selectImage(maxCount - imageCount());
                } else if (item.isVideo && item.videoPath == null) {
                    pickerCallback.selectVideo();
                }
            }
        });
        return this;
    }

    /** Adds an entry before the add cell. */
    public void addItem(MediaItem item) {
        items.add(items.indexOf(addButtonItem), item);
        adapter.notifyDataSetChanged();
    }

    /** Adds an entry at the front. */
    public void insertItem(MediaItem item) {
        items.add(0, item);
        adapter.notifyDataSetChanged();
    }

    /** Puts the video in the video slot. */
    public void updateVideoItem(MediaItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVideo) {
                items.set(i, item);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /** The picked entries: every image and the video, if one is in the slot. */
    public List<MediaItem> getImagePaths() {
        List<MediaItem> picked = new ArrayList<>();
        for (MediaItem item : items) {
            if (item != addButtonItem && (item.imagePath != null || item.videoPath != null)) {
                picked.add(item);
            }
        }
        return picked;
    }

    private int imageCount() {
        int count = 0;
        for (MediaItem item : items) {
            if (item != addButtonItem && !item.isVideo) {
                count++;
            }
        }
        return count;
    }

    // Full height, so the grid shows every row inside the form's scrolling parent.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
