/*
 * Feeds a ViewPager a fixed list of fragments with one title per page, serving the fragment and
 * the title at the requested position.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CollectTabAdapter  extends FragmentPagerAdapter {

    public Context context;
    List<Fragment> fragments;
    /**
     * 标题
     */
    public String[]  titles;
    public CollectTabAdapter(FragmentManager fragmentManager, Context context, String[]  titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed by the same position as fragments, so it needs at least as many
        // entries as the fragment list or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
