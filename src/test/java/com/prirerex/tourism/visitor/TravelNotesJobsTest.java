/*
 * Drives the complaint and travel-note screens end to end under Robolectric and checks what they
 * show against the backend that VisitorApiHolder reaches, then checks what that backend holds
 * after a tap. Each screen is built from the Intent the previous screen started, through open, so
 * extras travel as the app sends them. rows, text and find read what a screen shows, and send
 * drives the comment dialog. Network results arrive asynchronously, so every check that depends on
 * them polls with TestSupport.waitFor. Steps inside a test depend on the data earlier steps
 * posted, so their order matters.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.ui.act.MainActivity;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.act.ComplaintsDetailsActivity;
import com.prirerex.tourism.visitor.travel.act.MyComplaintsActivity;
import com.prirerex.tourism.visitor.travel.act.MyTravelActivity;
import com.prirerex.tourism.visitor.travel.act.RaiderCommentChildActivity;
import com.prirerex.tourism.visitor.travel.act.RaidersActivity;
import com.prirerex.tourism.visitor.travel.bean.CollectAndSearchBeasn;
import com.prirerex.tourism.visitor.travel.bean.CommentBean;
import com.prirerex.tourism.visitor.travel.bean.MyTravelsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J21–J24: my complaints, my travel notes, a note's detail, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class TravelNotesJobsTest {
    /**
     * The tests read App.getAccount(), App.getUserToken() and App.getUid() and assume a signed-in
     * user, which this rule is relied on to provide.
     */
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    @After
    public void tearDown() {
        // Called only to take and discard any share recorded by a test, so a later test's
        // takeLastShown cannot return it.
        OnekeyShare.takeLastShown();
    }

    /** Opens the 我的 tab of the main screen and taps one of its rows; returns the screen that row starts. */
    private static <T extends Activity> T openFromMyTab(int rowId, Class<T> screen) {
        // setup() runs the screen through create, start and resume, so its tabs and views exist
        // before they are touched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(2).select();
        // Waiting for the nickname shows the profile data has loaded before a row is tapped.
        TestSupport.waitFor(() -> "张三".contentEquals(((TextView) main.findViewById(R.id.nickname)).getText()));
        main.findViewById(rowId).performClick();
        // getNextStartedActivity returns the Intent the row's click started, or null if it started
        // none.
        return open(shadowOf(main).getNextStartedActivity(), screen);
    }

    /**
     * Fails first if the Intent names a different screen, then builds that screen from the same
     * Intent so its extras reach it. An Intent with no component throws here.
     */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts a list shows in the given view of each row (where that view is shown). */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) texts.add(v.getText().toString());
        }
        return texts;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, in pre-order: the root itself wins if it matches, and otherwise the first match
     * among its children in order is returned. It returns null when nothing in the tree matches.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Used to seed comments and replies directly through the API rather than through the UI.
     */
    private static final String COMMENT_URL = "http://travel-api.example:27080/zhly/u/appConnector/insertTravelNotesComment.shtml";
    /**
     * The note body, expected both on screen and as the share text.
     */
    private static final String NOTE_TEXT = "清晨上山，云海翻涌，索道直达玉皇顶，山顶的日出值得早起。";

    @Test
    public void myComplaintsListOpensTheComplaintDetail() {
        MyComplaintsActivity list = openFromMyTab(R.id.my_tousu, MyComplaintsActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The list loads asynchronously; exactly one complaint row is expected.
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("沂蒙人家饭庄"), rows(rows, R.id.item_my_tousu_title));
        assertEquals(Arrays.asList("上菜太慢。"), rows(rows, R.id.item_my_tousu_content_text));
        assertEquals(Arrays.asList("处理中"), rows(rows, R.id.item_my_tousu_status_text));

        rows.getChildAt(0).performClick();
        ComplaintsDetailsActivity detail = open(shadowOf(list).getNextStartedActivity(), ComplaintsDetailsActivity.class);
        RecyclerView images = detail.findViewById(R.id.complaint_recycleview);
        // The detail's image list loads after the text, so wait for its single row first.
        TestSupport.waitFor(() -> images.getChildCount() == 1);
        assertEquals("沂蒙人家饭庄", ((TextView) detail.findViewById(R.id.complaint_title)).getText().toString());
        assertEquals("上菜太慢。", ((TextView) detail.findViewById(R.id.complaint_content)).getText().toString());
        assertEquals("处理中", ((TextView) detail.findViewById(R.id.complaint_status)).getText().toString());
        assertEquals("2019-05-12 12:30:00", ((TextView) detail.findViewById(R.id.complaint_time)).getText().toString());

        // Tapping an image starts the zoom screen with the image paths as a serializable list,
        // here one path built from the image id.
        images.getChildAt(0).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(Arrays.asList("http://server.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=6"),
                zoom.getSerializableExtra("paths"));
    }

    @Test
    public void myTravelNotesListOpensANoteAndALongPressDeletesIt() throws Exception {
        MyTravelActivity list = openFromMyTab(R.id.my_youji, MyTravelActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Two notes are expected, listed with their comment counts.
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("临沂美食攻略", "蒙山一日游"), rows(rows, R.id.item_my_youji_title));
        assertEquals(Arrays.asList("0", "2"), rows(rows, R.id.item_my_youji_pinglun_text));

        // The first row opens the detail screen for note 3, typeId 1.
        rows.getChildAt(0).performClick();
        Intent note = shadowOf(list).getNextStartedActivity();
        assertEquals(RaidersActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(3, note.getIntExtra("id", -1));
        assertEquals(1, note.getIntExtra("typeId", -1));

        // a long press, as a finger does it: down, held past the long-press time, up
        View row = rows.getChildAt(1);
        // Both events share this down time, so the view treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding for a second, longer than the platform's long-press timeout, lets the long-click
        // callback fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A long press must open only the delete dialog; if the click also fired, a started
        // activity would be recorded here.
        assertNull("the note opened under the delete dialog", shadowOf(list).getNextStartedActivity());

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete action sits on the neutral button.
        assertEquals("删除", confirm.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("临沂美食攻略"), rows(rows, R.id.item_my_youji_title));
        // Asks the server directly, so the test proves the note was deleted there and not only
        // removed from the list; only note 3 is left.
        List<MyTravelsBean.ReturnValueBean> left = VisitorApiHolder.getApi()
                .getMyTravelNotes(App.getAccount(), App.getUserToken()).blockingFirst().getReturnValue();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).getId());
    }

    @Test
    public void travelNoteDetailShowsTheNoteAndLikesCollectsSharesAndPagesItsComments() throws Exception {
        // Each post adds a comment to note 1. Ten posts plus the one already there make 11, so the
        // second page holds exactly one.
        for (int i = 1; i <= 10; i++) {   // with the seeded one, 11 comments: two pages of 10
            VisitorApiHolder.getApi().postComment(COMMENT_URL, App.getAccount(), App.getUserToken(), App.getUid(), 1, 0, "评论" + i).blockingFirst();
        }
        // Gives the screen an active, connected Wi-Fi network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // started as a search hit or a collection row starts it
        CollectAndSearchBeasn hit = VisitorApiHolder.getApi().searchTravelNotes("蒙山一日游", 1, 1, 10).blockingFirst().getReturnValue().getDatas().get(0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the detail the way a search or collection row does; open then checks that it
        // lands on RaidersActivity.
        TravelNavigator.startDetail(from, hit);
        RaidersActivity note = open(shadowOf(from).getNextStartedActivity(), RaidersActivity.class);
        RecyclerView comments = note.findViewById(R.id.raider_comment_recycleview);
        // Both the note's author and a full first page of 10 comments must be shown before any
        // checks.
        TestSupport.waitFor(() -> "张三".equals(text(note, R.id.raider_user_name)) && comments.getChildCount() == 10);
        assertEquals("蒙山一日游", text(note, R.id.raider_title));
        assertEquals("2019-05-01 阅读1万", text(note, R.id.raider_time_read));
        assertEquals(NOTE_TEXT, text(note, R.id.raider_content));
        assertEquals("2", text(note, R.id.raider_like_cnt));
        assertEquals(2, ((RecyclerView) note.findViewById(R.id.raider_image_recycleview)).getChildCount());
        // The VideoView sits somewhere inside the raiders_video container, so it is found by type.
        VideoView video = find(note.findViewById(R.id.raiders_video), VideoView.class);
        assertEquals("http://server.example:27080/zhly/u/appConnector/getTravelNotesVideo.shtml?id=50", shadowOf(video).getVideoURIString());

        note.findViewById(R.id.raider_like_layout).performClick();
        // The like count goes from 2 to 3 on screen, and the next line checks the server agrees.
        TestSupport.waitFor(() -> "3".equals(text(note, R.id.raider_like_cnt)));
        assertEquals(3, VisitorApiHolder.getApi().getTravelNoteInfo(1, 2, 1).blockingFirst().getReturnValue().getLikeNum());

        note.findViewById(R.id.raider_collect_layout).performClick();
        // Collecting shows nothing to check on screen, so the server's collection list is polled
        // until it holds note 1.
        TestSupport.waitFor(() -> VisitorApiHolder.getApi().getCollectList(App.getAccount(), App.getUserToken(), 1)
                .blockingFirst().getReturnValue().stream().anyMatch(c -> c.getId() == 1));

        note.findViewById(R.id.raider_share_cnt).performClick();
        // Takes the share the tap showed, so its title, text and link can be checked.
        OnekeyShare share = OnekeyShare.takeLastShown();
        assertEquals("蒙山一日游", share.getTitle());
        assertEquals(NOTE_TEXT, share.getText());
        assertEquals("http://tourism.example:27080/zhly/share/travelNotes.html?id=1", share.getUrl());

        // a load-more that fails is asked for again by the next one
        StandInServer.start(27080).setDown(true);
        ShadowToast.reset();
        ((SmartRefreshLayout) note.findViewById(R.id.raider_smartrefreshlayout)).autoLoadMore();
        // Lets the refresh layout's animation and the failing request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A toast is the sign that the failure was reported.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        StandInServer.start(27080).setDown(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) note.findViewById(R.id.raider_smartrefreshlayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> comments.getChildCount() == 11);
        // Newer comments come first, so the last row, index 10, is the comment that was there
        // before the test posted any.
        assertEquals("风景真好，下次也去！", rows(comments, R.id.item_comment_content).get(10));
        // that comment (id 1, the same as the note's) is liked by this user: a tap takes the like back
        comments.getChildAt(10).findViewById(R.id.item_comment_like).performClick();
        TestSupport.waitFor(() -> "0".equals(rows(comments, R.id.item_comment_like_cnt).get(10)));
        // Taking back the comment's like leaves the note's own count at 3, even though the two
        // share id 1.
        assertEquals("3", text(note, R.id.raider_like_cnt));

        // Opening note 2 directly, the title comes back prefixed with 精 and a space.
        RaidersActivity featured = open(new Intent(from, RaidersActivity.class).putExtra("title", "沂河夜景").putExtra("id", 2).putExtra("typeId", 1), RaidersActivity.class);
        TestSupport.waitFor(() -> "精 沂河夜景".equals(text(featured, R.id.raider_title)));
    }

    /** Types into the open comment box and sends it; waits until the box has closed. */
    private static void send(RaidersActivity note, String text) {
        // Runs pending main-thread work so the dialog fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View box = ((android.support.v4.app.DialogFragment) note.getSupportFragmentManager().findFragmentByTag("commentDialog")).getView();
        ((EditText) box.findViewById(R.id.edittext_comment)).setText(text);
        box.findViewById(R.id.send_comment).performClick();
        // Waiting for the dialog to be removed keeps the next step from running before this send
        // has finished.
        TestSupport.waitFor(() -> note.getSupportFragmentManager().findFragmentByTag("commentDialog") == null);
    }

    @Test
    public void aCommentAndRepliesArePostedShownAfterReloadAndListedInFull() {
        RaidersActivity note = open(new Intent(RuntimeEnvironment.getApplication(), RaidersActivity.class)
                .putExtra("title", "蒙山一日游").putExtra("id", 1).putExtra("typeId", 1), RaidersActivity.class);
        RecyclerView comments = note.findViewById(R.id.raider_comment_recycleview);
        // The test starts from the server's seeded state: note 1 has one comment, not the 11 the
        // previous test left.
        TestSupport.waitFor(() -> comments.getChildCount() == 1);
        // Tapping the comment field opens the comment dialog that send fills in.
        note.findViewById(R.id.comment_edittext).performClick();
        send(note, "写得真好");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> comments.getChildCount() == 2);
        // The new comment is listed above the older one.
        assertEquals(Arrays.asList("写得真好", "风景真好，下次也去！"), rows(comments, R.id.item_comment_content));

        for (String reply : new String[]{"同感", "秋天最美"}) {
            // Row 1 is the older comment; both replies go to it.
            comments.getChildAt(1).findViewById(R.id.item_comment_huifu).performClick();
            send(note, reply);
        }
        // Its more-link now counts three replies: the one it had plus the two just sent.
        TestSupport.waitFor(() -> rows(comments, R.id.item_comment_user_more).contains("全部3条回复>"));
        // A first-reply line shows as "name:content", and only one row shows it so far.
        assertEquals(Arrays.asList("张三:谢谢，推荐秋天去。"), rows(comments, R.id.item_comment_child1));

        // one reply to the first comment, then a new comment moves both down: the row that showed two replies
        // is bound to the comment with one
        comments.getChildAt(0).findViewById(R.id.item_comment_huifu).performClick();
        send(note, "收到");
        // After replying to the first comment, both rows show a first-reply line.
        TestSupport.waitFor(() -> rows(comments, R.id.item_comment_child1).size() == 2);
        note.findViewById(R.id.comment_edittext).performClick();
        send(note, "再来一条");
        TestSupport.waitFor(() -> comments.getChildCount() == 3);
        // The new comment shifts the rows, so a reused row must hide its second-reply line. Only
        // the comment with two or more replies shows one.
        assertEquals(Arrays.asList("张三:同感"), rows(comments, R.id.item_comment_child2));

        // Eight more replies make 11 on that comment.
        for (int i = 0; i < 8; i++) {   // 11 replies: two pages of 10
            VisitorApiHolder.getApi().postComment(COMMENT_URL, App.getAccount(), App.getUserToken(), App.getUid(), 1, 1, "回复" + i).blockingFirst();
        }
        // After the new comment, the comment with the replies sits at row 2.
        comments.getChildAt(2).findViewById(R.id.item_comment_user_more).performClick();
        RaiderCommentChildActivity all = open(shadowOf(note).getNextStartedActivity(), RaiderCommentChildActivity.class);
        RecyclerView replies = all.findViewById(R.id.recyclerview);
        // Counts the adapter's data, not laid-out children, because the reply screen may not lay
        // out all 10 rows.
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().size() == 10);
        // Replies are listed oldest first.
        assertEquals(Arrays.asList("谢谢，推荐秋天去。", "同感", "秋天最美"), rows(replies, R.id.item_comment_content).subList(0, 3));
        ((SmartRefreshLayout) all.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().size() == 11);
        // The second page holds only the 11th reply, the last one posted.
        assertEquals("回复7", ((CommentBean) ((BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().get(10)).getContent());
    }
}
