/*
 * Hosts five collection tabs, each a CollectFragment built with its tab index from 0 to 4. They
 * sit in a ViewPager linked to a TabLayout that uses custom tab views, and the screen title comes
 * from the intent.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.ui.adapter.CollectTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 描述  我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private CollectTabAdapter tabAdapter;

    private String[] tabTitles = new String[]{"全部收藏", "攻略游记", "餐饮住宿", "商场购物", "视频监控"};
    private List<Fragment> fragments = new ArrayList<>();
    String title = "";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public final void initViews() {
        title = getIntent().getStringExtra("title");
        setTitle(title);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        for (int i = 0; i < tabTitles.length; i++) {
            // Index i matches the title at position i, e.g. fragment 1 belongs to 攻略游记.
            fragments.add(CollectFragment.newInstance(i));
        }
        tabAdapter = new CollectTabAdapter(getSupportFragmentManager(), this, tabTitles, fragments);
        viewPager.setAdapter(tabAdapter);
        // The limit equals the tab count, so all five fragments stay alive while switching between
        // tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.addOnPageChangeListener(this);
        // Custom views are set after this call because setupWithViewPager builds the tabs from the
        // adapter. Each tab's text comes from tabAdapter.titles, the array passed in above.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(tabAdapter.context).inflate(R.layout.custom_collect_tabitem, null);
                ((TextView) view.findViewById(R.id.tabitem_text)).setText(tabAdapter.titles[i]);
                tab.setCustomView(view);
            }
        }
        viewPager.setCurrentItem(0);
    }

    @Override
    public final void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
