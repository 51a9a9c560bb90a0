/*
 * Supplies a tab bar's pages from a fragment list and builds each tab's custom view from parallel
 * title and icon arrays. createTabView inflates custom_tabitem for a position, sets its icon and
 * text, and can keep a reference to the tab's count view so callers can update it later through
 * countView.
 */
package com.prirerex.tourism.visitor.self.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerex.tourism.visitor.R;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private int[] iconResIds;
    private Context context;
    /**
     * Holds only the count view of the most recent tab created with withCountView true. Creating
     * later tabs without one does not clear it.
     */
    public TextView countView;
    List<Fragment> fragments;

    public MainAdapter(FragmentManager fragmentManager, Context context, String[] titles, int[] iconResIds, List<Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.iconResIds = iconResIds;
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        // getItem and getCount both read the same fragments list, so its size must not change
        // without notifying the pager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * position indexes iconResIds and titles directly, so both arrays must have an entry at every
     * position passed in, or this throws ArrayIndexOutOfBoundsException.
     */
    public final View createTabView(int position, boolean withCountView) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tabitem,null);
        ImageView tabIcon = tabView.findViewById(R.id.tabitem_image);
        tabIcon.setImageResource(iconResIds[position]);
        TextView tabText = tabView.findViewById(R.id.tabitem_text);
        tabText.setText(titles[position]);
        if (withCountView) {
            countView = tabView.findViewById(R.id.tabitem_count);
        }
        return tabView;
    }
}
