/*
 * Inflates getLayoutId() without attaching it, since the framework attaches it. Once the view
 * exists, it calls initViews() and then initData().
 */
package com.prirerex.tourism.basecomponent.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类：加载 getLayoutId()，视图建好后 initViews()、initData()
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity hostActivity;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach so subclasses have the host activity before any view is built.
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    /**
     * getView() is null before onCreateView returns and after the view is destroyed, so call this
     * only while the view exists.
     */
    public View findView(int id) {
        return getView().findViewById(id);
    }
}
