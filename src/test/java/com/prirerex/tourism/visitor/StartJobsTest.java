/*
 * Tests app start-up under Robolectric. This covers StartActivity's permission request and its
 * choice between GuideActivity and MainActivity, the guide pager, and MainActivity's tabs, unread
 * badge and double-back exit. It also covers the broadcasts that post notifications, show the case
 * dialog and log out. Unlike the other test classes, this one starts and stops its own
 * StandInServer instead of using the LoggedIn rule, so the tests run without a login unless they
 * log in themselves. tearDown resets RongIM's unread count so that a count left by one test cannot
 * show in the next.
 */
package com.prirerex.tourism.visitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.utils.ActionConstants;
import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsActivity;
import com.prirerex.tourism.visitor.self.ui.act.GuideActivity;
import com.prirerex.tourism.visitor.self.ui.act.LoginActivity;
import com.prirerex.tourism.visitor.self.ui.act.MainActivity;
import com.prirerex.tourism.visitor.self.ui.act.StartActivity;
import com.prirerex.tourism.visitor.self.ui.fmt.MyFragment;
import com.prirerex.tourism.visitor.self.ui.fmt.ShareFragment;
import com.prirerex.tourism.visitor.utils.UrlConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.rong.imkit.RongIM;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting the app: launcher, guide, the main tabs and the broadcasts MainActivity and App receive. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * One server for each test, on port 27080 like the other test classes.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(27080);
    }

    @After
    public void tearDown() {
        RongIM.setTestUnreadCount(0);
        server.stop();
    }

    /** Launches StartActivity, answers its permission request as the user would, and returns what it opens. */
    private static Intent launch(boolean grant) {
        // The launcher action and category match the way the system starts the app from its icon.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The request must include fine location. The answer is built from the recorded request
        // itself, so its request code and permission names match what StartActivity asked for,
        // with every permission granted or every one denied.
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.ACCESS_FINE_LOCATION"));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The screen StartActivity started is read only after StartActivity is finishing.
        TestSupport.waitFor(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    private static void broadcast(Intent intent) {
        // Sends through App's context and then drains the main looper, so the receivers have run
        // before the caller makes its assertions.
        App.app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheGuideOnFirstRunAndMainAfterIt() {
        // On the first run the guide opens even when location is denied.
        assertEquals(GuideActivity.class.getName(), launch(false).getComponent().getClassName());
        // Moving to the last page and pressing its button marks the first start as done. The next
        // launch, this time with permission granted, therefore goes straight to MainActivity.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.guideActivity_vp)).setCurrentItem(2);
        guide.findViewById(R.id.guideActivity_bt_experience_now).performClick();
        assertEquals(MainActivity.class.getName(), launch(true).getComponent().getClassName());
    }

    @Test
    public void guideShowsThreePagesAndItsLastButtonOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guideActivity_vp);
        View button = guide.findViewById(R.id.guideActivity_bt_experience_now);
        assertEquals(3, pager.getAdapter().getCount());
        // On each page that page's dot is enabled, and the button is visible only on the last
        // page, index 2.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            assertTrue(((android.view.ViewGroup) guide.findViewById(R.id.guideActivity_ll_points)).getChildAt(page).isEnabled());
            assertEquals(page == 2, button.getVisibility() == View.VISIBLE);
        }
        button.performClick();
        // The button stores first_start as true, which is the flag the launch test above depends
        // on.
        assertTrue(SpUtil.getBoolean(guide, "first_start"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainShowsThreeTabsTheUnreadBadgeAndExitsOnTwoBacks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        String[] titles = {"首页", "发布", "我的"};
        Class<?>[] pages = {MyMapFragment.class, ShareFragment.class, MyFragment.class};
        for (int i = 0; i < 3; i++) {
            // The custom view's parent is the tab view, which carries the click that selects the
            // tab.
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tabitem_text)).getText().toString());
            ((View) tab.getParent()).performClick();
            assertEquals(i, pager.getCurrentItem());
            // getItem is asked for the fragment at each position, and only its class is checked.
            assertTrue(pages[i].isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        }
        TextView badge = tabs.getTabAt(2).getCustomView().findViewById(R.id.tabitem_count);
        // The badge caps at 99+: a count of 150 shows "99+", 7 shows "7", and 0 hides the badge.
        RongIM.setTestUnreadCount(150);
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        RongIM.setTestUnreadCount(7);
        assertEquals("7", badge.getText().toString());
        RongIM.setTestUnreadCount(0);
        assertEquals(View.GONE, badge.getVisibility());

        // The same down event is sent twice. The first only warns by toast and leaves the activity
        // running, and the second, sent straight after, finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void broadcastsLogOutShowTheCaseAndPostTheComment() throws Exception {
        // This class has no LoggedIn rule, so this test stores a login itself.
        TestSupport.logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NotificationManager notifications = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A comment broadcast posts a notification whose id is the broadcast's id extra, 5 here,
        // with the comment as its text.
        broadcast(new Intent(ActionConstants.COMMENT_ACTION).putExtra("id", 5).putExtra("content", "写得真好"));
        Notification comment = shadowOf(notifications).getNotification(5);
        assertEquals("新的评论:", shadowOf(comment).getContentTitle().toString());
        assertEquals("写得真好", shadowOf(comment).getContentText().toString());

        // While MainActivity is resumed, a case assignment shows a dialog instead, and confirming
        // it opens the case detail with the same id, 1.
        broadcast(new Intent(BroadcastActions.ACTION_CASE_ASSIGNED).putExtra("id", 1).putExtra("content", "清理步道"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("要求：清理步道", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("id", 0));

        // With the activity stopped, the same broadcast becomes a notification. It is posted under
        // id 13, not under the case id 2.
        controller.pause().stop();
        broadcast(new Intent(BroadcastActions.ACTION_CASE_ASSIGNED).putExtra("id", 2).putExtra("content", "巡查索道"));
        assertEquals("巡查索道", shadowOf(shadowOf(notifications).getNotification(13)).getContentText().toString());
        // Brought back to resumed before the logout broadcast is sent.
        controller.start().resume();

        // Logout clears the login bean, empties the stored login, and starts LoginActivity. The
        // stored login reads back as an empty string, not the null default.
        broadcast(new Intent(BroadcastActions.ACTION_LOGOUT));
        assertNull(App.getLoginBean());
        assertEquals("", SpUtil.getString(main, UrlConstants.LOGIN_URL, null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
