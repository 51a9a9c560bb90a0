/*
 * Tests collections, a restaurant's detail screen, and the review and complaint forms under
 * Robolectric, against a logged-in StandInServer from the LoggedIn rule. setUp grants location,
 * storage and camera permissions so no screen stops at a permission request, and tearDown clears
 * the test location set on LocationClient. openRestaurant is the usual way in: it takes the first
 * collected food item from the server and lets TravelNavigator build the Intent, so the detail
 * opens as the app opens it. After a screen acts, several checks ask the server again through
 * VisitorApiHolder. This confirms the change was saved on the server and not only shown on screen.
 */
package com.prirerex.tourism.visitor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.act.AppraisalShopActivity;
import com.prirerex.tourism.visitor.travel.act.BusinessActivity;
import com.prirerex.tourism.visitor.travel.act.CollectFragment;
import com.prirerex.tourism.visitor.travel.act.ComplaintsActivity;
import com.prirerex.tourism.visitor.travel.act.MyCollectionActivity;
import com.prirerex.tourism.visitor.travel.act.RaidersActivity;
import com.prirerex.tourism.visitor.travel.bean.CommentBean;
import com.prirerex.tourism.visitor.travel.bean.MyComplaintsBean;
import com.prirerex.tourism.visitor.video.CameraActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;
import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 my collections, J18 a business's detail, J19 reviewing it, J20 complaining about it. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {
    /**
     * The request base that detail Intents carry. Tests compare Intent extras against it and post
     * to it directly.
     */
    private static final String BASE = "http://tourism.example:27080/zhly/u/appConnector/";
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    @Before
    public void setUp() throws Exception {
        // Granted up front so that no screen waits on a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Cleared so a location fixed by one test cannot reach the next.
        LocationClient.setTestLocation(null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Resets the toast record first, so a toast left by an earlier step cannot satisfy the wait.
     * It then returns the latest toast once any has appeared.
     */
    private static String toastAfter(View v) {
        ShadowToast.reset();
        v.performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static View row(RecyclerView list, int position) {
        // A row's view holder exists only after the list binds it, so the helper waits for that
        // first.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> rows(RecyclerView list) {
        // Reads the adapter's data rather than its child views, so rows that are not laid out are
        // counted too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static int collectedFood() {
        // Asks the server for the type 2 collections, which lets a test see a collect or uncollect
        // reach the server.
        return VisitorApiHolder.getApi().getCollectList(TestSupport.ACCOUNT, App.getUserToken(), 2).blockingFirst().getReturnValue().size();
    }

    /** The restaurant's detail, started as the app starts it from a collected or found item. */
    private static ActivityController<BusinessActivity> openRestaurant() {
        // A bare Activity serves only as the starter whose Intent is captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TravelNavigator.startDetail(from, VisitorApiHolder.getApi()
                .getCollectList(TestSupport.ACCOUNT, App.getUserToken(), 2).blockingFirst().getReturnValue().get(0));
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<BusinessActivity> c = Robolectric.buildActivity(BusinessActivity.class, intent).setup();
        // Returns only after the title is shown, so callers start with the detail loaded.
        TestSupport.waitFor(() -> "沂蒙人家饭庄".equals(text(c.get(), R.id.details_title)));
        return c;
    }

    private static RecyclerView comments(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    @Test
    public void myCollectionsListByTabAndOpenEachTypesScreen() {
        // Tab 0 lists all three collected items, and the restaurant is the second row.
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class, new Intent().putExtra("title", "我的收藏")).setup().get();
        TestSupport.waitFor(() -> rows(list(a, 0)).size() == 3);
        assertEquals("沂蒙人家饭庄", ((TextView) row(list(a, 0), 1).findViewById(R.id.item_my_collect_title)).getText().toString());

        // A collected note opens RaidersActivity with the note's id 2 and type 1.
        Intent note = openFirstOfTab(a, 1);
        assertEquals(RaidersActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(2, note.getIntExtra("id", 0));
        assertEquals(1, note.getIntExtra("typeId", 0));
        Intent food = openFirstOfTab(a, 2);
        assertEquals(BusinessActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("沂蒙人家饭庄", food.getStringExtra("title"));
        assertEquals(2, food.getIntExtra("typeId", 0));
        // The detail and comment paths are built from BASE with the business's id, 1.
        assertEquals(BASE + "getCateringGrogShopInfo.shtml?resId=1", food.getStringExtra("path"));
        assertEquals(BASE + "getCateringGrogShopCommentedListAll.shtml?id=1", food.getStringExtra("comment_path"));
        Intent camera = openFirstOfTab(a, 4);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("id", 0));
        // getBooleanExtra defaults to true here, so this passes only if the extra was explicitly
        // put as false.
        assertFalse(camera.getBooleanExtra("dialog", true));
    }

    /** Taps the tab, waits for its one collected item and taps it. */
    private static Intent openFirstOfTab(MyCollectionActivity a, int tab) {
        ((View) ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(tab).getCustomView().getParent()).performClick();
        // Each type's tab holds exactly one collected item.
        TestSupport.waitFor(() -> rows(list(a, tab)).size() == 1);
        row(list(a, tab), 0).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static RecyclerView list(MyCollectionActivity a, int guideId) {
        // Tabs are found by their CollectFragment's guideId argument rather than by position, so
        // the result does not depend on the order the fragments were added.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectFragment && f.getArguments().getInt("guideId") == guideId) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no tab " + guideId);
    }

    @Test
    public void aRestaurantShowsItsDetailAndItsButtonsCollectCallNavigateChatAndOpenTheForms() {
        // A fixed location for LocationClient makes the distance label and the navigation start
        // predictable.
        BDLocation fix = new BDLocation();
        fix.setLatitude(35.09);
        fix.setLongitude(118.40);
        fix.setAddr(new Address.Builder().city("临沂市").district("河东区").build());
        LocationClient.setTestLocation(fix);
        BusinessActivity a = openRestaurant().get();
        assertEquals("临沂市兰山区沂蒙路88号", text(a, R.id.details_place));
        assertEquals("人均/68  餐厅", text(a, R.id.details_type));
        assertEquals(" (2)", text(a, R.id.details_commentnums));
        assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.details_ratingBar)).getRating(), 0.01);
        // The distance label is measured from the fixed point.
        assertEquals("6km", text(a, R.id.details_loc));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.details_flowlayout)).getChildCount());
        // The banner's second child is its page indicator, showing the first of two pictures.
        assertEquals("1/2", ((TextView) ((ViewGroup) a.findViewById(R.id.detalis_banner)).getChildAt(1)).getText().toString());
        TestSupport.waitFor(() -> rows(comments(a)).size() == 2);   // the comment page comes in its own answer

        // collected already: a tap uncollects on the server, another collects again
        assertEquals("取消收藏成功", toastAfter(a.findViewById(R.id.details_collect)));
        // The uncollect reached the server: the count drops to 0, and the icon switches to the
        // not-collected resource. Collecting again brings the count back to 1.
        assertEquals(0, collectedFood());
        assertEquals(R.mipmap.ic_collect, shadowOf(((ImageView) a.findViewById(R.id.details_collect_image)).getDrawable()).getCreatedFromResId());
        assertEquals("收藏成功", toastAfter(a.findViewById(R.id.details_collect)));
        assertEquals(1, collectedFood());

        a.findViewById(R.id.details_call).performClick();
        TestSupport.waitFor(() -> true);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The call dialog lists numbers, and the click at position 1 dials the second entry.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        a.findViewById(R.id.details_navi).performClick();
        TestSupport.waitFor(() -> true);
        // The dialog names the restaurant's address as the end and the fix's city and district as
        // the start. Confirming starts a geo: Intent at the restaurant's coordinates, not at the
        // fix's.
        AlertDialog nav = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("终点：临沂市兰山区沂蒙路88号\n起点：临沂市河东区", shadowOf(nav).getMessage().toString());
        nav.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("geo:35.061,118.343"));

        a.findViewById(R.id.details_tousu).performClick();
        Intent complain = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplaintsActivity.class.getName(), complain.getComponent().getClassName());
        // The complaint form receives the business's typeId, which is 2 for food.
        assertEquals(2, complain.getIntExtra("typeId", 0));
        a.findViewById(R.id.details_to_comment).performClick();
        assertEquals(AppraisalShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the first tap fetches the customer-service account, the next opens the chat with it
        a.findViewById(R.id.details_kefu).performClick();
        // The fetched account is stored under kefuid in SpUtil, so the wait watches that key.
        TestSupport.waitFor(() -> !com.prirerex.tourism.basecomponent.utils.SpUtil.getString(a, "kefuid", "").isEmpty());
        a.findViewById(R.id.details_kefu).performClick();
        // The second tap opens a chat with the fetched customer-service account.
        assertEquals("13800000009", RongIM.getInstance().getConversationList().get(0).getTargetId());
    }

    @Test
    public void commentsLoadPageByPageAndCallOrNavigateWaitForTheDetail() {
        // Ten comments are posted straight to the server. Together with the two already there, the
        // restaurant has twelve.
        for (int i = 0; i < 10; i++) {
            VisitorApiHolder.getApi().submitBody(BASE + "insertTouristComment.shtml", new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("token", App.getUserToken()).addFormDataPart("account", TestSupport.ACCOUNT)
                    .addFormDataPart("type", "2").addFormDataPart("commentedid", "1").addFormDataPart("labelId", "")
                    .addFormDataPart("score", "5").addFormDataPart("content", "第" + i + "条").build()).blockingFirst();
        }
        BusinessActivity a = openRestaurant().get();
        // The first page holds ten comments.
        TestSupport.waitFor(() -> rows(comments(a)).size() == 10);
        pullUp(a);
        // Pulling up loads the remaining two, so the total reaches twelve.
        TestSupport.waitFor(() -> rows(comments(a)).size() == 12);
        assertEquals("菜量足，味道正宗。", ((CommentBean) rows(comments(a)).get(11)).getContent());

        // a business whose detail does not come: call and navigate do nothing
        BusinessActivity none = Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("title", "无").putExtra("id", 99)
                .putExtra("typeId", 2).putExtra("path", BASE + "getCateringGrogShopInfo.shtml?resId=99")
                .putExtra("comment_path", BASE + "getCateringGrogShopCommentedListAll.shtml?id=99")).setup().get();
        // Id 99 has no detail on the server, and the screen reports this by toast.
        TestSupport.waitFor(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.details_call).performClick();
        none.findViewById(R.id.details_navi).performClick();
        TestSupport.waitFor(() -> true);
        // Neither tap started anything, because both need the detail.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void aReviewWithTagsRatingTextAndPicturesShowsInTheBusinessComments() throws Exception {
        ActivityController<BusinessActivity> business = openRestaurant();
        // The business screen is stopped while the form is open, as it would be behind it.
        // Resuming it later must then show the new review.
        business.get().findViewById(R.id.details_to_comment).performClick();
        Intent form = shadowOf(business.get()).getNextStartedActivity();
        business.pause().stop();

        AppraisalShopActivity a = Robolectric.buildActivity(AppraisalShopActivity.class, form).setup().get();
        ViewGroup tags = a.findViewById(R.id.appraisashop_flowlayout);
        // The form's tags come from the server, and five are expected.
        TestSupport.waitFor(() -> tags.getChildCount() == 5);
        // Submitting without a rating is refused with a toast.
        assertEquals("请评分", toastAfter(a.findViewById(R.id.base_right_title)));

        // The review uses the third tag, a rating of 3, some text and two pictures.
        tags.getChildAt(2).performClick();
        ((RatingBar) a.findViewById(R.id.shop_comment_ratingBar)).setRating(3);
        ((EditText) a.findViewById(R.id.shop_comment_edit)).setText("性价比不错。");
        addPictures(a, a.findViewById(R.id.appraisashop_imageselect));
        assertEquals("评价成功", toastAfter(a.findViewById(R.id.base_right_title)));
        assertTrue(a.isFinishing());

        // The new review comes first among three comments. Its score is the string "3", and its
        // two image names are joined by a comma.
        business.restart().start().resume();
        TestSupport.waitFor(() -> rows(comments(business.get())).size() == 3);
        CommentBean mine = (CommentBean) rows(comments(business.get())).get(0);
        assertEquals("性价比不错。", mine.getContent());
        assertEquals("3", mine.getScore());
        assertEquals(2, mine.getCommentedImg().split(",").length);
        // The chosen tag must now also appear among the business's label names.
        assertTrue(VisitorApiHolder.getApi().getBusinessList(BASE + "getCateringGrogShopInfo.shtml?resId=1", App.getUid(), 2)
                .blockingFirst().getReturnValue().getLabelName().contains("性价比高"));
    }

    @Test
    public void aComplaintWithTextAndPicturesShowsInMyComplaints() throws Exception {
        // A complaint about business id 1, of type 2.
        ComplaintsActivity a = Robolectric.buildActivity(ComplaintsActivity.class,
                new Intent().putExtra("id", 1).putExtra("typeId", 2)).setup().get();
        // Submitting with empty text is refused with a toast.
        assertEquals("请填写投诉内容", toastAfter(a.findViewById(R.id.base_right_title)));
        ((EditText) a.findViewById(R.id.complaint_edittext)).setText("排队一小时。");
        addPictures(a, a.findViewById(R.id.feedback_imageselect));
        assertEquals("投诉成功", toastAfter(a.findViewById(R.id.base_right_title)));
        assertTrue(a.isFinishing());

        // The user's first complaint on the server must be this one, named after the business and
        // holding two images.
        MyComplaintsBean.ReturnValueBean mine = VisitorApiHolder.getApi().getMyComplaints(TestSupport.ACCOUNT, App.getUserToken(), App.getUid())
                .blockingFirst().getReturnValue().get(0);
        assertEquals("排队一小时。", mine.getContent());
        assertEquals("沂蒙人家饭庄", mine.getName());
        assertEquals(2, mine.getImgUrl().split(",").length);
    }

    /** Scrolls the list to its end and drags it up, as a user asks for the next page. */
    private static void pullUp(Activity a) {
        SmartRefreshLayout layout = a.findViewById(R.id.smartrefreshlayout);
        RecyclerView list = comments(a);
        // The list must first be at its end, or the drag would scroll the list instead of pulling
        // the footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> !list.canScrollVertically(1));
        long t = android.os.SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge and moves up 20 px every 16 ms for 20 steps.
        // It covers 400 px in all and lifts at that point.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y - 400, 0));
        // Two seconds of looper time let the footer's load-more and its animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the grid's add cell, answers the picker with two pictures and waits for their thumbnails. */
    private static void addPictures(Activity a, ViewGroup grid) throws Exception {
        // The grid starts with only its add cell. After two pictures it holds those two plus the
        // add cell, so three children.
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Both pictures come from PublishJobsTest.picture and are answered as ClipData, since
        // there are two.
        TestSupport.pick(a, PublishJobsTest.picture("p.png"), PublishJobsTest.picture("q.png"));
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
    }
}
