/*
 * Reads a list of image paths from the intent and shows one page per path in a ViewPager, with
 * Glide loading each path into a fresh ImageView. It starts on the requested page. Each page has
 * its own gesture detector, which doubles the view's scale on a double tap or sets it back to
 * normal.
 */
package com.prirerex.tourism.video.img;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirerex.tourism.video.R;

import java.util.ArrayList;

/**
 * Full-screen pager of images (extra "paths"), opened at extra "item"; a double tap zooms an image in or out.
 */
public class ImageZoomActivity extends AppCompatActivity {
    ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_image_zoom);
        // The extra has to be an ArrayList of strings; getCount and every page read this field.
        paths = (ArrayList<String>) getIntent().getSerializableExtra("paths");
        ViewPager pager = findViewById(R.id.video_zoom_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageZoomActivity.this);
                GestureDetector detector = new GestureDetector(ImageZoomActivity.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true on the first touch makes the touch listener consume the
                        // gesture, so later events, including the second tap, reach the detector.
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Toggles between 1 and 2: a view at 1 goes to 2 and anything larger goes
                        // back to 1; the scale belongs to the view and is lost when the page is
                        // destroyed.
                        float scale = imageView.getScaleX() > 1f ? 1f : 2f;
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
                imageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
                Glide.with(ImageZoomActivity.this).load(paths.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("item", 0));
    }
}
