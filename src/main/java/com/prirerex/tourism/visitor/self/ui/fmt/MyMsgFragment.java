/*
 * Hosts the chat message list from the IM module under a status-bar spacer and a fixed title. All
 * message behaviour lives in the embedded MsgFragment, and lazyLoad does nothing.
 */
package com.prirerex.tourism.visitor.self.ui.fmt;

import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseLazyFragment;
import com.prirerex.tourism.im.MsgFragment;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;

public class MyMsgFragment extends BaseLazyFragment {

    TextView statusBarView;
    TextView titleView;
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_my_msg;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        statusBarView = (TextView) findView(R.id.status_top_null_view);
        titleView = (TextView) findView(R.id.status_top_title);
        // The spacer takes the status bar height so that the title starts below the system status
        // bar.
        statusBarView.getLayoutParams().height = App.statusBarH;
        titleView.setText("消息");
        // replace, so a view made again (the child manager restores the earlier MsgFragment) still holds one.
        getChildFragmentManager().beginTransaction().replace(R.id.my_msg,new MsgFragment()).commit();

    }



    /**
     * Nothing loads lazily here; the embedded MsgFragment is added as soon as the views are built.
     */
    @Override
    public final void lazyLoad() {


    }



}
