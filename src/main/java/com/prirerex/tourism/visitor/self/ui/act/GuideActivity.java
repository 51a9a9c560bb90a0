/*
 * Shows a swipeable set of guide images in a ViewPager, with a row of indicator dots and a button
 * that appears only on the last page. initData builds one image and one dot per entry of
 * guideImages, so the pages and the dots always have the same count. The page-change listener
 * keeps one dot enabled and toggles the button. Tapping the button sets the "first_start" flag
 * through SpUtil, opens MainActivity and closes this screen.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.ui.adapter.GuideAdapter;

import java.util.ArrayList;

/**
 * 引导页界面
 */
public class GuideActivity extends AppCompatActivity {


    private ViewPager viewPager;
    private LinearLayout pointsLayout;
    private Button experienceButton;
    /**
     * Index of the page whose dot is currently enabled; it starts at 0 to match the first dot,
     * which is built enabled.
     */
    private int currentPosition = 0;
    /**
     * Used in pixels both as each dot's width and height and as the gap before every dot after the
     * first, so three dots span 30 + (30 + 30) + (30 + 30) = 150 px.
     */
    private int pointMargin = 30;
    /**
     * Page order follows this array, and its length decides both the number of dots and which page
     * counts as last.
     */
    int[] guideImages = new int[]{R.mipmap.bg_guide1, R.mipmap.bg_guide2, R.mipmap.bg_guide3};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_guide);
        initData();
    }

    private void initData() {
        viewPager = findViewById(R.id.guideActivity_vp);
        pointsLayout = findViewById(R.id.guideActivity_ll_points);
        experienceButton = findViewById(R.id.guideActivity_bt_experience_now);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //  当viewPager滑动进行中的相关操作，positionOffset偏移的百分比，positionOffsetPixels偏移的像素
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //页面被选中
            @Override
            public void onPageSelected(int position) {
                // The old dot is disabled before the new one is enabled, so reselecting the same
                // position still leaves it enabled.
                pointsLayout.getChildAt(currentPosition).setEnabled(false);//把之前点的状态还原
                pointsLayout.getChildAt(position).setEnabled(true);
                // With three images only position 2 shows the button, and paging back from it
                // hides the button again.
                if (position == guideImages.length - 1) {//最后一个页面显示体验按钮
                    experienceButton.setVisibility(View.VISIBLE);
                } else {
                    experienceButton.setVisibility(View.GONE);
                }
                currentPosition = position;
            }

            //  当viewPager的滑动状态发生改变
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击体验跳转主界面
        experienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after startActivity removes this screen from the back stack, so
                // Back from MainActivity does not return to the guide.
                SpUtil.setFlag(GuideActivity.this, "first_start");
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();//结束自己
            }
        });

        ArrayList<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[i]);
            imageViews.add(imageView);

            View view = new View(this);
            view.setBackgroundResource(R.drawable.point_seleoter);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointMargin, pointMargin);
            // The first dot starts enabled with no left margin; each later dot starts disabled and
            // is pushed right by pointMargin.
            if (i == 0) {
                view.setEnabled(true);
            } else {
                params.leftMargin = pointMargin;
                view.setEnabled(false);
            }
            pointsLayout.addView(view, params);
        }

        // The adapter is set only after every dot exists, because selecting a page looks up dots
        // by that page's position.
        GuideAdapter adapter = new GuideAdapter(imageViews);
        viewPager.setAdapter(adapter);
    }
}
