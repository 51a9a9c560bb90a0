package com.prirerex.tourism.visitor.self.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.prirerex.tourism.basecomponent.app.BaseApplication;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.NotificationUtil;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.im.UnreadCountListener;
import com.prirerex.tourism.im.IMHelper;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;
import com.prirerex.tourism.visitor.self.ui.adapter.MainAdapter;
import com.prirerex.tourism.visitor.self.ui.fmt.MyFragment;
import com.prirerex.tourism.visitor.self.ui.fmt.ShareFragment;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.prirerex.tourism.visitor.view.CustomViewPager;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the three main tabs and, while alive, handles logout and case-assigned broadcasts; the
 * receiver is registered in initViews and unregistered in onDestroy.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    /**
     * Order must match tabIcons and the fragments added in initViews, because the adapter pairs
     * them by index.
     */
    private String[] tabTitles = new String[]{"首页", "发布", "我的"};
    private int[] tabIcons = new int[]{R.drawable.home_index, R.drawable.home_share, R.drawable.home_my};
    private MainAdapter adapter;
    private CustomViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private long lastBackPressTime;
    CGBroadcastReceiver receiver = new CGBroadcastReceiver();
    AlertDialog dialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public final void initViews() {
        viewPager = findViewById(R.id.main_viewpager);
        tabLayout = findViewById(R.id.main_tablayout);
        viewPager.setScanScroll(false);
        fragments.add(new MyMapFragment());
        fragments.add(new ShareFragment());
        fragments.add(new MyFragment());
        toolbar.setVisibility(View.GONE);
        adapter = new MainAdapter(getSupportFragmentManager(), this, tabTitles, tabIcons, fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // recreate the map or other fragments.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i) != null) {
                // The flag is chosen by title text, so renaming "我的" changes which tab gets the
                // true variant of createTabView.
                if (tabTitles[i].equals("我的")) {
                    tabLayout.getTabAt(i).setCustomView(adapter.createTabView(i, true));
                } else {
                    tabLayout.getTabAt(i).setCustomView(adapter.createTabView(i, false));
                }
            }
        }
        tabLayout.newTab();
        viewPager.setCurrentItem(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LOGOUT);
        filter.addAction(BroadcastActions.ACTION_CASE_ASSIGNED);
        // Paired with unregisterReceiver in onDestroy; registering twice or skipping the
        // unregister would unbalance the pair.
        registerReceiver(receiver, filter);
    }

    @Override
    public final void initData() {
        // IM connects only when a user is stored, but the unread listener is set either way.
        if (App.getLoginBean() != null) {
            IMHelper.connect(App.getLoginBean().getReturnValue().getRongyunToken());
        }
        IMHelper.setUnreadCountListener(new UnreadCountListener() {
            @Override
            public final void onUnreadCount(int count) {
                // countView may be null, so updates are dropped until it exists.
                if (adapter.countView != null) {
                    // Counts above 99 are capped: 150 shows "99+", 7 shows "7", and 0 hides the
                    // badge.
                    adapter.countView.setText(count > 99 ? "99+" : String.valueOf(count));
                    adapter.countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        Beta.checkUpgrade();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        // Clearing the listener stops IM callbacks from reaching this destroyed activity's views.
        IMHelper.setUnreadCountListener(null);
    }

    public class CGBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_LOGOUT.equals(intent.getAction())) {
                // Logout order: drop the IM link, clear the stored login and the in-memory user,
                // then open the login screen.
                IMHelper.disconnect();
                intent.getStringExtra("error");
                SpUtil.put(activityContext, UrlConstants.LOGIN_URL, "");
                App.setLoginBean(null);
                startActivity(new Intent(activityContext, LoginActivity.class));
            } else if (BroadcastActions.ACTION_CASE_ASSIGNED.equals(intent.getAction())) {
                // The broadcast intent itself becomes the launch intent for the case details, so
                // its extras such as "content" carry over.
                intent.setClass(MainActivity.this, CaseDetailsActivity.class);
                if (BaseApplication.app.isForeground) {
                    // Only one assignment dialog is shown at a time; an older one is dismissed
                    // first.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The dialog is built on the current foreground activity rather than this one.
                    dialog = new AlertDialog.Builder(App.app.getNowActivity())
                            .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null).create();
                    dialog.setTitle("收到一个新的案件指派");
                    dialog.setMessage("要求：" + intent.getStringExtra("content"));
                    dialog.show();
                } else {
                    // When isForeground is false, the same details intent is posted as a notification
                    // with id 13.
                    NotificationUtil.showNotification(BaseApplication.app, 13, "收到一个新的案件指派", intent.getStringExtra("content"), intent);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 ignores auto-repeat from a held key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Two presses within 2000 ms exit; a second press after 1500 ms finishes, but one
            // after 2500 ms only shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtils.show(activityContext, "再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
