/*
 * Runs the case screens end to end under Robolectric with the test account logged in. It lists
 * cases in FragmentContainerActivity with type 5, opens a case and its follow-up, files a
 * follow-up with photos, video, date and text, and reports new cases from the type 1 screen. Each
 * activity the app starts is opened here from the intent the shadow recorded, and a
 * started-for-result screen's result is handed back with receiveResult. After each submit the data
 * is read back from the API or by reopening a screen.
 */
package com.prirerex.tourism.visitor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirerex.tourism.bdmap.act.LocationSeltionActivity;
import com.prirerex.tourism.video.player.PlayerActivity;
import com.prirerex.tourism.video.record.SendSmallVideoActivity;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseBean;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsActivity;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsChildActivity;
import com.prirerex.tourism.visitor.self.ui.act.FragmentContainerActivity;
import com.prirerex.tourism.visitor.self.ui.act.PushGZActivity;
import com.prirerex.tourism.visitor.self.ui.adapter.ImageSelectAdapter;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case screens' jobs (J35-J37), started as Android starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone's 720×1280 screen, where the case forms stand taller than the window
public class CaseJobsTest {
    /**
     * The tests call App.getUserToken and read ACCOUNT's cases, so they rely on this rule having
     * logged that account in.
     */
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    @After
    public void tearDown() {
        // A test may set a location. Clearing it makes the next test start with none, which
        // newCaseReport relies on to see the location failure.
        LocationClient.setTestLocation(null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Row i of the list, laid out tall enough to hold every row. */
    static View row(RecyclerView list, int i) {
        // measure(0, 0) uses unspecified specs and the 1080×5000 layout binds rows far down.
        // Without it, findViewHolderForAdapterPosition gives null for rows that were never laid
        // out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Cell i of a form's media list as the screen's own layout pass laid it out: the form must make room for it. */
    static View laidOut(RecyclerView list, int i) {
        // Unlike row, this only idles the main looper and takes the layout the activity made
        // itself. A cell the form pushes out of the window therefore fails the assert instead of
        // being forced into view.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(i);
        assertNotNull("cell " + i + " is not laid out", cell);
        return cell.itemView;
    }

    static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, int i) {
        // Clicks the row's whole item view, so it reaches only listeners set on itemView.
        row(list, i).performClick();
    }

    @Test
    public void caseListOpensACaseAndItsFollowUp() {
        // With "type" 5 the container shows the case list, and the server returns two cases.
        Activity host = open(FragmentContainerActivity.class, new Intent().putExtra("type", 5));
        RecyclerView list = host.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("案件", host.getTitle().toString());
        assertEquals("人民广场东门", text(list, 0, R.id.item_case_title));
        assertEquals("处理中", text(list, 0, R.id.item_case_status));
        assertEquals("处理结束", text(list, 1, R.id.item_case_status));

        tap(list, 0);
        // The click only records the intent; the test opens the details screen from it.
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(1, details.getIntExtra("id", 0));
        Activity caseView = open(CaseDetailsActivity.class, details);
        RecyclerView rows = caseView.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The Banner's first child is its ViewPager, and its page count of 3 matches the case's
        // photos.
        ViewPager photos = (ViewPager) ((Banner) row(rows, 0).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals("跟踪结果:已通知环卫清运", text(rows, 1, R.id.item_case_d_result));

        tap(rows, 1);
        Activity followUp = open(CaseDetailsChildActivity.class, shadowOf(caseView).getNextStartedActivity());
        RecyclerView texts = followUp.findViewById(R.id.case_detail_child_texts);
        TestSupport.waitFor(() -> texts.getAdapter().getItemCount() == 6);
        assertEquals("已通知环卫清运", text(texts, 3, R.id.item_text_list_right));

        // a case whose details do not come: follow-up and navigation wait for them
        Activity none = open(CaseDetailsActivity.class, new Intent().putExtra("id", 99));
        TestSupport.waitFor(() -> ShadowToast.showedToast("案件不存在"));
        RecyclerView noRows = none.findViewById(R.id.recyclerview);
        row(noRows, 0).findViewById(R.id.case_details_tracking).performClick();
        row(noRows, 0).findViewById(R.id.case_details_navigation).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    /** Answers the picker with two fresh photos. */
    static void pickPhotos(Activity activity) throws Exception {
        // The activity's picker receives two freshly made picture files.
        TestSupport.pick(activity, PublishJobsTest.picture("photo0.png"), PublishJobsTest.picture("photo1.png"));
    }

    /** The recorder hands its recording to SendSmallVideoActivity, which Android then starts. */
    static void finishRecording(Activity activity) {
        // Takes the intent the recorder started, checks that it targets SendSmallVideoActivity and
        // opens it.
        Intent over = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendSmallVideoActivity.class.getName(), over.getComponent().getClassName());
        open(SendSmallVideoActivity.class, over);
    }

    static void grantMediaPermissions() {
        // Storage and camera are granted up front, so the forms go straight to the picker and the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void followUpWithPhotosVideoDateAndTextShowsInTheCase() throws Exception {
        grantMediaPermissions();
        // Keeps the controller, not just the activity, so the details screen can be paused,
        // stopped and later restarted as on a back navigation.
        ActivityController<CaseDetailsActivity> details = Robolectric.buildActivity(CaseDetailsActivity.class,
                new Intent().putExtra("id", 1)).setup();
        RecyclerView rows = details.get().findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).findViewById(R.id.case_details_tracking).performClick();
        PushGZActivity form = open(PushGZActivity.class, shadowOf(details.get()).getNextStartedActivity());
        // Stopping the details screen here lets the later restart run the reload that follows a
        // return from the form.
        details.pause().stop();
        // The form arrives filled with the case's place and region.
        assertEquals("人民广场东门", ((TextView) form.findViewById(R.id.place_textview)).getText().toString());
        assertEquals("兰山街道", ((TextView) form.findViewById(R.id.push_xiaqu_text)).getText().toString());

        RecyclerView media = form.findViewById(R.id.push_imageslist);
        // Cell 0 opens the picker. After two photos come back, index 1 must hold a path.
        laidOut(media, 0).performClick();
        pickPhotos(form);
        TestSupport.waitFor(() -> ((ImageSelectAdapter) media.getAdapter()).getData().get(1).getPath() != null);
        // Cell 3 opens the recorder and, once the recording is handed over, holds the video.
        laidOut(media, 3).performClick();
        finishRecording(form);
        TestSupport.waitFor(() -> ((ImageSelectAdapter) media.getAdapter()).getData().get(3).isVideo());

        form.findViewById(R.id.date_show).performClick();
        // The click on date_show opened this dialog, so it is the latest one.
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(2026, 4, 1);
        ((TimePicker) dateDialog.findViewById(R.id.time_picker)).setHour(9);
        ((TimePicker) dateDialog.findViewById(R.id.time_picker)).setMinute(30);
        // DatePicker months count from zero, so month 4 becomes 05 in the stored text that the
        // startsWith check below expects.
        dateDialog.findViewById(R.id.btn_sure).performClick();
        ((EditText) form.findViewById(R.id.case_editview)).setText("垃圾已清运");
        form.findViewById(R.id.push_submit).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        details.restart().resume();   // back on the case: it loads again
        // Three rows now: the header, the old follow-up and the new one at index 2.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("跟踪结果:垃圾已清运", text(rows, 2, R.id.item_case_d_result));
        tap(rows, 2);
        Activity followUp = open(CaseDetailsChildActivity.class, shadowOf(details.get()).getNextStartedActivity());
        RecyclerView texts = followUp.findViewById(R.id.case_detail_child_texts);
        RecyclerView images = followUp.findViewById(R.id.case_detail_child_images);
        // Three media cells: the two photos and the video. Tapping index 2, the video, starts
        // PlayerActivity.
        TestSupport.waitFor(() -> images.getAdapter().getItemCount() == 3);
        assertTrue(text(texts, 1, R.id.item_text_list_right).startsWith("2026-05-01 09:30"));
        tap(images, 2);
        assertEquals(PlayerActivity.class.getName(), shadowOf(followUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCaseReportSendsTypeRegionPlaceAndMedia() throws Exception {
        grantMediaPermissions();
        // With "type" 1 the container shows the new-report form.
        Activity host = open(FragmentContainerActivity.class, new Intent().putExtra("type", 1));
        assertEquals("上报", host.getTitle().toString());
        Spinner big = host.findViewById(R.id.push_spinner_type1), small = host.findViewById(R.id.push_spinner_type2);
        Spinner region = host.findViewById(R.id.push_spinner_xiaqu1), subRegion = host.findViewById(R.id.push_spinner_xiaqu2);
        // The spinners fill from the server, with three big types and two regions.
        TestSupport.waitFor(() -> big.getCount() == 3 && region.getCount() == 2);
        // Choosing a big type reloads the small-type spinner, so the test waits for its two
        // entries before selecting.
        big.setSelection(1);
        TestSupport.waitFor(() -> small.getCount() == 2);
        small.setSelection(1);
        // Choosing a region fills the sub-region spinner, whose first entry is awaited.
        region.setSelection(1);
        TestSupport.waitFor(() -> "九曲街道".equals(subRegion.getSelectedItem()));
        ((EditText) host.findViewById(R.id.case_editview)).setText("路口乱停车");
        RecyclerView media = host.findViewById(R.id.push_imageslist);
        laidOut(media, 0).performClick();
        pickPhotos(host);
        TestSupport.waitFor(() -> ((ImageSelectAdapter) media.getAdapter()).getData().get(1).getPath() != null);
        laidOut(media, 3).performClick();
        finishRecording(host);
        TestSupport.waitFor(() -> ((ImageSelectAdapter) media.getAdapter()).getData().get(3).isVideo());

        // No test location is set, so the first submit is refused with the location-failed toast,
        // and the place has to be picked on the map.
        host.findViewById(R.id.push_submit).performClick();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.place_choose).performClick();
        // The picker's result is delivered by hand. The test opens the picker from the recorded
        // intent, clicks the map at a coordinate, types an address and confirms. It then passes
        // the picker's result code and intent back to the host.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        LocationSeltionActivity picker = open(LocationSeltionActivity.class, pick);
        ((MapView) picker.findViewById(R.id.bdmap_map)).getMap().performMapClick(new LatLng(35.08, 118.41));
        ((EditText) picker.findViewById(R.id.bdmap_address)).setText("九曲街道十字路口");
        picker.findViewById(R.id.bdmap_confirm).performClick();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("九曲街道十字路口", ((TextView) host.findViewById(R.id.place_textview)).getText().toString());
        host.findViewById(R.id.push_submit).performClick();
        TestSupport.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

        // The newest case comes first, so index 0 is the one just reported.
        CaseBean sent = VisitorApiHolder.getApi().getCasesByUserId(App.getUserToken(), TestSupport.ACCOUNT, 1).blockingFirst().getData().get(0);
        assertEquals("九曲街道十字路口", sent.getPlace());
        assertEquals("路口乱停车", sent.getCaseDeContent());
        assertEquals("街面秩序 乱停车 九曲街道", sent.getCateBigName() + " " + sent.getCateSmallName() + " " + sent.getRegionName());
        // The latitude comes from the map click; the 1e-9 tolerance only absorbs double rounding.
        assertEquals(35.08, sent.getLatitude(), 1e-9);
        // Two photos and a video fill photo two, the video and its cover, and leave photo three at
        // 0.
        assertTrue(sent.getCasePhotoTwo() != 0 && sent.getCaseVideo() != 0 && sent.getCaseVideoPhoto() != 0);
        assertEquals(0, sent.getCasePhotoThree());

        // The reopened list holds three cases with this one on top.
        RecyclerView cases = open(FragmentContainerActivity.class, new Intent().putExtra("type", 5)).findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> cases.getAdapter().getItemCount() == 3);
        assertEquals("九曲街道十字路口", text(cases, 0, R.id.item_case_title));
    }

    @Test
    public void aTypeWithoutSmallTypesIsReportedWithItsTypeAlone() {
        // A test location is set, so the submit needs no place from the map.
        LocationClient.setTestLocation(PublishJobsTest.fix());
        Activity host = open(FragmentContainerActivity.class, new Intent().putExtra("type", 1));
        Spinner big = host.findViewById(R.id.push_spinner_type1), small = host.findViewById(R.id.push_spinner_type2);
        // Waiting for the default big type's two small types first makes the later wait for zero
        // see a real change.
        TestSupport.waitFor(() -> big.getCount() == 3 && small.getCount() == 2);
        big.setSelection(2); // 其他
        // The big type at index 2 has no small types, so the small-type spinner empties.
        TestSupport.waitFor(() -> small.getCount() == 0);
        ((EditText) host.findViewById(R.id.case_editview)).setText("井盖缺失");
        host.findViewById(R.id.push_submit).performClick();
        TestSupport.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        CaseBean sent = VisitorApiHolder.getApi().getCasesByUserId(App.getUserToken(), TestSupport.ACCOUNT, 1).blockingFirst().getData().get(0);
        // The joined string shows an empty small-type name and the place taken from the test
        // location.
        assertEquals("其他|临沂市兰山区沂蒙路", sent.getCateBigName() + sent.getCateSmallName() + "|" + sent.getPlace());
    }
}
