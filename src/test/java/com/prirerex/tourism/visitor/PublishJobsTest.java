/*
 * Robolectric tests for the publish form that MainActivity shows on its second tab. Each test
 * opens the main screen with a chosen location fix and fills the ShareFragment's views through the
 * form field. It then posts and reads the account's newest travel note back from the server. setUp
 * grants the storage and camera permissions the pickers need, and openShareTab must run before any
 * helper that touches form or grid. tearDown clears the test location so a fix never carries into
 * another test. The video test follows a recording through VideoPreviewActivity and compares the
 * uploaded file byte for byte.
 */
package com.prirerex.tourism.visitor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dxngxhl.imageselection.t2.MediaItem;
import com.prirerex.tourism.bdmap.act.LocationSeltionSetValueActivity;
import com.prirerex.tourism.video.record.VideoPreviewActivity;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.ui.act.MainActivity;
import com.prirerex.tourism.visitor.self.ui.fmt.ShareFragment;
import com.prirerex.tourism.visitor.travel.bean.MyTravelsBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 publish a travel note from the 发布 tab, J16 record a video for it. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();
    /**
     * controller, main and form are set only by openShareTab and stay null until it runs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View form;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        LocationClient.setTestLocation(null);
    }

    /** Opens the app's main screen and taps the 发布 tab. */
    private void openShareTab(BDLocation fix) {
        // A null fix stands for a failed location, which the form reports as 定位失败 when posting.
        LocationClient.setTestLocation(fix);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        // A condition that is already true, so this only gives the tab switch one pass through
        // waitFor before the fragments are read.
        TestSupport.waitFor(() -> true);
        // If several ShareFragments were attached, the last one's view wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFragment) {
                form = f.getView();
            }
        }
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private GridView grid() {
        return form.findViewById(R.id.share_imageselect);
    }

    /** Taps 发布 and waits for the toast: a form check's at once, the server's answer later. */
    private String post() {
        // Reset first so that a toast from an earlier post cannot satisfy the wait.
        ShadowToast.reset();
        form.findViewById(R.id.share_post).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The address parts join into the exact text the publish test expects in the address line;
     * package-private so other tests can use the same fix.
     */
    static BDLocation fix() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(35.10);
        fix.setLongitude(118.35);
        fix.setAddr(new Address.Builder().province("山东省").city("临沂市").district("兰山区").street("沂蒙路").build());
        return fix;
    }

    /**
     * Takes element 0 as the newest note; on an empty list get(0) throws and the test fails.
     */
    private MyTravelsBean.ReturnValueBean myNewestNote() {
        return VisitorApiHolder.getApi().getMyTravelNotes(TestSupport.ACCOUNT, App.getUserToken()).blockingFirst()
                .getReturnValue().get(0);
    }

    @Test
    public void publishANoteWithPickedImagesAndATimeShowsItInMyNotes() throws Exception {
        openShareTab(fix());
        assertEquals("山东省临沂市兰山区沂蒙路", ((TextView) form.findViewById(R.id.share_address_text)).getText().toString());
        type(R.id.share_edittext_title, "沂河夜游");
        type(R.id.share_edittext_content, "灯光很美。");

        // the add cell comes after the video slot
        grid().performItemClick(null, 1, 1);
        TestSupport.pick(main, picture("a.png"), picture("b.png"));
        // Four cells: the video slot, the two pictures and the add cell.
        TestSupport.waitFor(() -> grid().getAdapter().getCount() == 4);

        form.findViewById(R.id.share_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2019, 4, 20);
        // DatePicker months count from zero, so 4 shows as 05 in the time text checked below.
        dialog.findViewById(R.id.btn_sure).performClick();
        String time = ((TextView) form.findViewById(R.id.share_time_text)).getText().toString();
        assertTrue(time, time.startsWith("2019-05-20 "));

        assertEquals("发布成功", post());
        // A successful post empties the title field.
        assertEquals("", ((EditText) form.findViewById(R.id.share_edittext_title)).getText().toString());
        MyTravelsBean.ReturnValueBean note = myNewestNote();
        assertEquals("沂河夜游", note.getTitle());
        // The server must store exactly the time text the form displayed.
        assertEquals(time, note.getPlayDate());
        // The image URLs come back comma-separated, one per picked picture.
        assertEquals(2, note.getImgUrl().split(",").length);
    }

    @Test
    public void theFormWantsTitleContentAndAPlaceAndTakesAPickedPlace() {
        openShareTab(null);
        // The checks run in order: title, then content, then place, each stopping the post with
        // its own toast.
        assertEquals("请填写标题", post());
        type(R.id.share_edittext_title, "无题");
        assertEquals("请填写内容", post());
        type(R.id.share_edittext_content, "只有文字。");
        assertEquals("定位失败", post());

        form.findViewById(R.id.share_address).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationSeltionSetValueActivity.class.getName(), pick.getComponent().getClassName());
        LocationSeltionSetValueActivity picker = Robolectric.buildActivity(LocationSeltionSetValueActivity.class, pick).setup().get();
        ((MapView) picker.findViewById(R.id.bdmap_map)).getMap().performMapClick(new LatLng(35.2, 118.5));
        ((EditText) picker.findViewById(R.id.bdmap_address)).setText("临沂市河东区");
        picker.findViewById(R.id.bdmap_confirm).performClick();
        // Robolectric does not pass the picker's result back by itself, so it is handed to main by
        // hand.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("临沂市河东区", ((TextView) form.findViewById(R.id.share_address_text)).getText().toString());
        assertEquals("发布成功", post());
        assertEquals("无题", myNewestNote().getTitle());
        // leaving the screen, the form stops taking recorded videos
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() instanceof ShareFragment.VideoBroadcastReceiver));
    }

    /** Taps the video slot and picks an entry of its menu: 0 拍摄, 1 本地视频. */
    private void videoMenu(int item) {
        // Position 0 is the video slot; tapping it opens a list dialog, and the settle pass lets
        // it show before its item is clicked.
        grid().performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> true);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void aRecordedOrLocalVideoFillsTheVideoSlotAndIsPosted() throws Exception {
        openShareTab(fix());
        videoMenu(0);
        // The recording screen is started with the video_uri extra, which must end up in the slot.
        Intent recorded = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), recorded.getComponent().getClassName());

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, recorded).setup().get();
        preview.findViewById(com.prirerex.tourism.video.R.id.video_right).performClick();
        assertTrue(preview.isFinishing());
        // Confirming finishes the preview; the pass lets the form take up the recording before the
        // slot is checked.
        TestSupport.waitFor(() -> true);
        // the video slot now holds the recording
        assertEquals(recorded.getStringExtra("video_uri"), ((MediaItem) grid().getAdapter().getItem(0)).videoPath);

        // 本地视频 picks a video file in its place
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.mp4");
        // Small fixed content so the served bytes can be compared exactly.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3});
        videoMenu(1);
        TestSupport.pick(main, video);
        // The local file replaces the recording in slot 0 rather than adding a second video.
        assertEquals(video.getPath(), ((MediaItem) grid().getAdapter().getItem(0)).videoPath);

        type(R.id.share_edittext_title, "录像");
        assertEquals("发布成功", post());
        int id = myNewestNote().getId();
        String videoIds = VisitorApiHolder.getApi().getTravelNoteInfo(id, App.getUid(), 1).blockingFirst().getReturnValue().getVideoId();
        // Only the video in the slot is uploaded, so the note lists exactly one video id.
        assertEquals(1, videoIds.split(",").length);
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(UrlUtils.parseVideoUrls(videoIds).get(0)).build())
                .execute().body().bytes();
        // The server must serve back exactly the local file's bytes.
        assertArrayEquals(Files.readAllBytes(video.toPath()), served);
    }

    /** A small PNG in the app's cache, as a picked picture. */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 60 by 40 bitmap written as PNG; PNG ignores the quality value, so 100 has no
            // effect on the output.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
