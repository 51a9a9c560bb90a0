/*
 * Drives the scenic-spot screen and the media screens under Robolectric, with a session the
 * LoggedIn rule sets up before each test. The first test opens ScenicActivity three ways: from a
 * search hit through TravelNavigator, by an id whose detail never comes, and with a map item in
 * the Intent. It then checks the text, the voice-guide button and the navigation dialog. The
 * second test opens a case detail and taps its banner pages to reach ImageZoomActivity and
 * PlayerActivity, then checks zooming and video playback. find, open and text come from
 * TravelNotesJobsTest, while tapPage and playsFrom are shared by both tests here.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.video.player.PlayerActivity;
import com.prirerex.tourism.video.player.VideoNetPlayerActivity;
import com.prirerex.tourism.visitor.map.Bean.ResponseScenicDetail;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsActivity;
import com.prirerex.tourism.visitor.travel.TravelNavigator;
import com.prirerex.tourism.visitor.travel.act.ScenicActivity;
import com.prirerex.tourism.visitor.travel.bean.CollectAndSearchBeasn;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.prirerex.tourism.visitor.TravelNotesJobsTest.find;
import static com.prirerex.tourism.visitor.TravelNotesJobsTest.open;
import static com.prirerex.tourism.visitor.TravelNotesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J25–J26: a scenic spot with its voice guide, image zoom, network and case videos. */
@RunWith(RobolectricTestRunner.class)
public class ScenicAndMediaJobsTest {
    /**
     * Before each test this starts a fresh StandInServer on port 27080 and logs the seeded account
     * in; after the test it stops the server.
     */
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    /**
     * Returns the resource id the image's drawable was created from. This lets the play and pause
     * icons be told apart by id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Swipes a banner to a page and taps it. */
    private static void tapPage(Banner banner, int position) {
        // The banner keeps its pages in an inner ViewPager, which is found by type.
        ViewPager pager = find(banner, ViewPager.class);
        // The pager jumps without animation, and idling the main looper then lays out the new page
        // before its children are searched.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps neighbouring pages attached as well. Only the child whose left edge
        // equals the pager's scroll offset is the page on screen, so only that one is clicked.
        // Clicking every child would fire a neighbour's handler too.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
    }

    /**
     * Passes only if the screen's VideoView was given exactly this URI and the shadow's last
     * recorded state is START. That means the screen both set the source and called start().
     */
    private static void playsFrom(Activity screen, String uri) {
        VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
        assertEquals(uri, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void scenicSpotShowsByIdOrItemPlaysItsVoiceGuideAndNavigates() throws Exception {
        // The voice guide is expected as 1.mp3 in CacheUtil's voice cache directory. Registering
        // media info for that path lets ShadowMediaPlayer prepare it, with a 60-second duration
        // and no preparation delay.
        String voice = CacheUtil.getVoiceCacheDir() + "1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // started as a search hit or a collection row starts it
        CollectAndSearchBeasn hit = VisitorApiHolder.getApi().searchTravelNotes("蒙山", 4, 1, 10).blockingFirst().getReturnValue().getDatas().get(0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records a started Intent rather than launching it, so the test takes the
        // recorded Intent and opens the screen itself.
        TravelNavigator.startDetail(from, hit);
        ScenicActivity spot = open(shadowOf(from).getNextStartedActivity(), ScenicActivity.class);
        // The wait ends only once the title is shown and the cached voice file is exactly 10 bytes
        // long. This keeps the play tap below from racing the download.
        TestSupport.waitFor(() -> "蒙山".equals(text(spot, R.id.scenic_title)) && new File(voice).length() == 10);
        assertTrue(text(spot, R.id.scenic_content).contains("亚洲第一养生长寿圣地"));
        assertEquals(2, ((TagFlowLayout) spot.findViewById(R.id.scenic_flowlayout)).getChildCount());

        // The play button toggles. The first tap starts playback and shows the pause icon, and the
        // second tap pauses and shows the play icon again.
        ImageView play = spot.findViewById(R.id.scenic_play);
        play.performClick();
        assertEquals(R.drawable.scenic_pause, icon(play));
        play.performClick();
        assertEquals("a tap while it plays pauses it", R.drawable.scenic_play, icon(play));

        // The floating button opens a dialog that names the destination. Its positive button then
        // starts a geo: Intent that begins with the spot's coordinates.
        spot.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog navigation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(navigation).getMessage().toString().contains("临沂市平邑县蒙山旅游区"));
        navigation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(spot).getNextStartedActivity().getDataString().startsWith("geo:35.5552,117.9421"));

        // a spot whose detail does not come: the voice and the navigation do nothing
        ScenicActivity none = open(new Intent(from, ScenicActivity.class).putExtra("id", 99), ScenicActivity.class);
        // A condition that is always true makes waitFor idle the main looper once and return,
        // which lets the failed detail request settle.
        TestSupport.waitFor(() -> true);
        ImageView nonePlay = none.findViewById(R.id.scenic_play);
        nonePlay.performClick();
        // With no detail there is nothing to play, so the icon never turns to pause.
        assertNotEquals(R.drawable.scenic_pause, icon(nonePlay));
        none.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the first spot's dialog, which proves this screen showed
        // none.
        assertSame(navigation, ShadowAlertDialog.getLatestAlertDialog());

        // from the map's list of points: the item itself, no id; this spot has no voice guide
        ResponseScenicDetail.ReturnValueBean item = MapApiHolder.getMapApi().getScenicInfo(2).blockingFirst().getReturnValue();
        // The whole item is passed in the extra, so the screen has nothing to load and the title
        // is already there without waiting.
        ScenicActivity byItem = open(new Intent(from, ScenicActivity.class).putExtra("item", item), ScenicActivity.class);
        assertEquals("王羲之故居", text(byItem, R.id.scenic_title));
        // The entire voice row is gone, not just its button.
        assertEquals(View.GONE, byItem.findViewById(R.id.scenic_voice_rl).getVisibility());
    }

    @Test
    public void imagesZoomAndNetworkAndCaseVideosPlay() {
        // Opens case 1's detail screen directly with its id extra.
        CaseDetailsActivity caseDetail = open(new Intent(RuntimeEnvironment.getApplication(), CaseDetailsActivity.class).putExtra("id", 1), CaseDetailsActivity.class);
        Banner banner = caseDetail.findViewById(R.id.banner);
        // The banner's adapter is set only after the detail arrives, so the wait checks both that
        // the adapter exists and that it holds three pages.
        TestSupport.waitFor(() -> find(banner, ViewPager.class).getAdapter() != null && find(banner, ViewPager.class).getAdapter().getCount() == 3);

        // Tapping the middle picture starts the zoom screen, which must open on that same index,
        // 1.
        tapPage(banner, 1);
        ImageZoomActivity zoom = open(shadowOf(caseDetail).getNextStartedActivity(), ImageZoomActivity.class);
        ViewPager pages = zoom.findViewById(com.prirerex.tourism.video.R.id.video_zoom_pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        ImageView image = (ImageView) pages.getChildAt(0);   // the page shown is made first
        // Two taps are sent 60 ms apart, each a down with an up 10 ms later. This keeps them
        // inside the platform's double-tap window, so the image handles them as one double tap.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 60}) {   // a double tap
            image.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 20, 20, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 20, 20, 0));
        }
        // A double tap scales the image to exactly 2.
        assertEquals(2f, image.getScaleX(), 0f);

        String noteVideo = "http://server.example:27080/zhly/u/appConnector/getTravelNotesVideo.shtml?id=50";
        // The network player gets the note video's address as its path extra and must hand that
        // same string to its VideoView.
        playsFrom(open(new Intent(zoom, VideoNetPlayerActivity.class).putExtra("path", noteVideo), VideoNetPlayerActivity.class), noteVideo);

        tapPage(banner, 2);   // the last picture is the case video's
        Intent started = shadowOf(caseDetail).getNextStartedActivity();
        PlayerActivity player = open(started, PlayerActivity.class);
        // The savePath extra tells PlayerActivity where to store the downloaded video, and the
        // test reads the file back from that path.
        File saved = new File(started.getStringExtra("savePath"));
        // The VideoView is given a URI only after the download finishes, so the wait ends once any
        // URI is set.
        TestSupport.waitFor(() -> shadowOf(find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString() != null);
        // The saved file must already hold all 24 bytes when playback begins.
        assertEquals(24, saved.length());
        // The player plays the local copy through its file: Uri, not the remote address.
        playsFrom(player, Uri.fromFile(saved).toString());
    }
}
