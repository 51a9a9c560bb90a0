/*
 * Tests FragmentContainerActivity's staff pages under Robolectric, where the int extra type
 * selects the page: 4 for contacts, 2 for messages and 3 for the personal centre. The first test
 * goes from the contact list into a chat and checks the message list, before and after the
 * activity is recreated, then reads the user's profile. The second test checks that TestActivity's
 * three buttons each start their screen and that each screen sets up from that Intent. It also
 * checks how the search screen titles and adapts to its type, and which stream DroneVideo plays.
 * open, tap and text come from CaseJobsTest.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prirerex.tourism.visitor.map.ui.activity.DroneVideo;
import com.prirerex.tourism.visitor.map.ui.activity.SearchResultActivity;
import com.prirerex.tourism.visitor.map.ui.adapter.SearchResultCameraAdapter;
import com.prirerex.tourism.visitor.self.ui.TestActivity;
import com.prirerex.tourism.visitor.self.ui.act.FragmentContainerActivity;
import com.prirerex.tourism.visitor.travel.act.AppraisalShopActivity;
import com.prirerex.tourism.visitor.travel.act.ComplaintsActivity;
import com.prirerex.tourism.visitor.travel.act.RaidersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.stream.IntStream;

import io.rong.imkit.RongIM;

import static com.prirerex.tourism.visitor.CaseJobsTest.open;
import static com.prirerex.tourism.visitor.CaseJobsTest.tap;
import static com.prirerex.tourism.visitor.CaseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff screens' jobs (J41, J42): contacts, chat and messages, personal centre; the test and drone screens. */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {
    /**
     * Gives each test its own server and a logged-in seeded account.
     */
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    @Test
    public void contactOpensAChatThatMessagesListAndPersonalCentreShowsTheUser() {
        Activity contacts = open(FragmentContainerActivity.class, new Intent().putExtra("type", 4));
        RecyclerView list = contacts.findViewById(R.id.recyclerview);
        // The contact list fills from the server after the fragment starts, so the test waits for
        // the count.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("通讯录", contacts.getTitle().toString());
        assertEquals("在线客服", text(list, 0, R.id.contact_name));
        // After a pull to refresh the list must again hold exactly one row. The old row plus a
        // reloaded copy would fail here.
        CaseListJobsTest.pullToRefresh(contacts.findViewById(R.id.smartrefreshlayout));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the contact starts a RongIM chat, which the conversation list then records under
        // the contact's target id.
        tap(list, 0);
        assertTrue(RongIM.getInstance().getConversationList().stream().anyMatch(c -> c.getTargetId().equals("13800000009")));

        // Built through a controller rather than open so that this same activity can be recreated
        // below.
        ActivityController<FragmentContainerActivity> messages = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra("type", 2)).setup();
        Activity host = messages.get();
        TestSupport.waitFor(() -> true);
        assertEquals("消息", host.getTitle().toString());
        // The message fragment's list sits two levels inside the my_msg container: it is the first
        // child of the container's first child.
        ListView conversations = (ListView) ((ViewGroup) ((ViewGroup) host.findViewById(R.id.my_msg)).getChildAt(0)).getChildAt(0);
        assertEquals("消息", ((TextView) host.findViewById(R.id.status_top_title)).getText().toString());
        // The list's items are compared as plain strings, so the conversation is found by the
        // contact's name.
        assertTrue(IntStream.range(0, conversations.getCount()).anyMatch(i -> "在线客服".equals(conversations.getItemAtPosition(i))));
        // made again, as after a turn of the phone, the screen holds one message list
        messages.recreate();
        // Lets the recreated activity restore its fragments before counting.
        TestSupport.waitFor(() -> true);
        // Recreating must restore the one fragment rather than add a second beside it. Both the
        // fragment manager and the container are checked, since either could hold a duplicate.
        assertEquals(1, messages.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) messages.get().findViewById(R.id.my_msg)).getChildCount());

        Activity centre = open(FragmentContainerActivity.class, new Intent().putExtra("type", 3));
        // The nickname arrives with the profile answer, so its appearance signals that the page
        // has loaded.
        TestSupport.waitFor(() -> "张三".equals(((TextView) centre.findViewById(R.id.nickname)).getText().toString()));
        assertEquals("个人中心", centre.getTitle().toString());
        assertEquals("账号：13800000001", ((TextView) centre.findViewById(R.id.account)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void testScreenButtonsOpenTheirScreensSearchResultNamesTheSearchAndDroneVideoPlaysItsStream() {
        Activity test = open(TestActivity.class, new Intent());
        // Buttons and the screens they start are paired by index.
        int[] buttons = {R.id.shangpupingjia, R.id.tousufankui, R.id.youjigonglue};
        Class<?>[] screens = {AppraisalShopActivity.class, ComplaintsActivity.class, RaidersActivity.class};
        for (int i = 0; i < 3; i++) {
            test.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(test).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each started Intent is also built into its screen, to check the screen sets up from
            // exactly that Intent. The unchecked cast is needed because the array holds Class<?>.
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], started).setup();
            TestSupport.waitFor(() -> true);
        }

        // Type 4 must give the results list the camera adapter, and the search content follows the
        // prefix in the subtitle.
        AppCompatActivity search = open(SearchResultActivity.class, new Intent().putExtra("type", 4).putExtra("content", "蒙山"));
        assertEquals("搜索:蒙山", search.getSupportActionBar().getSubtitle().toString());
        assertTrue(((RecyclerView) search.findViewById(R.id.search_result_rv)).getAdapter() instanceof SearchResultCameraAdapter);

        // Robolectric's VideoView only records the stream: no player is made and nothing connects to the fixed address
        ShadowVideoView player = shadowOf((VideoView) open(DroneVideo.class, new Intent()).findViewById(R.id.drone_player));
        // The path is compared exactly as given, and START shows the screen called start() after
        // setting it.
        assertEquals("rtmp://203.0.113.10:33332/live/1", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
