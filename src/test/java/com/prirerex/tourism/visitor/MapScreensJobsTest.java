/*
 * Covers the screens the map home opens: search, weather with its place picker, distance measure,
 * and the VR, street view and live camera screens. setUp starts the server, logs in, builds
 * MainActivity and waits until MyMapFragment.currentLocation is set, since the weather, measure
 * and street view screens show that location; tearDown stops the server and clears that static. A
 * test clicks a control on main, then open builds the activity from the Intent that click started,
 * so the screen receives the extras the home passes.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.ui.activity.SelectLocation;
import com.prirerex.tourism.visitor.map.ui.activity.VRActivity;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;
import com.prirerex.tourism.visitor.self.ui.act.MainActivity;
import com.prirerex.tourism.visitor.video.CameraActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.MultipartBody;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J30–J33: the screens the map home starts (search, weather, distance, VR / street view / live camera). */
@RunWith(RobolectricTestRunner.class)
public class MapScreensJobsTest {
    /**
     * A test that restarts the server with other data puts the new one here, so tearDown stops the
     * one running.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(27080);
        TestSupport.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> MyMapFragment.currentLocation != null); // no fix: the 临沂 fallback
    }

    @After
    public void tearDown() {
        server.stop();
        MyMapFragment.currentLocation = null;
    }

    /** Opens the screen the map home's last tap started, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from) throws Exception {
        // getNextStartedActivity removes the Intent it returns, so each open takes the next screen
        // once; with nothing started it returns null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // T is taken from the caller's assignment, so a class that is not a T fails with
        // ClassCastException at the caller.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A quick upward swipe of a finger across the view. */
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        // Starts centred, 10 px above the bottom edge.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 10 ms apart, 50 px each, then the finger lifts 250 px up after 60 ms: a fast
        // fling rather than a slow drag.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 50 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 250, 0));
        // One second on the main looper lets the fling, and any page request it triggers, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void searchByKeywordAndTagLoadsMorePagesAndOpensTheDetail() throws Exception {
        // an eleventh searchable item, published as the 发布 tab publishes a note
        VisitorApiHolder.getApi().submitBody("http://server.example:27080/zhly/u/appConnector/insertTravelNotes.shtml",
                new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("account", TestSupport.ACCOUNT)
                        .addFormDataPart("token", App.getUserToken()).addFormDataPart("title", "沂河骑行")
                        .addFormDataPart("content", "沿河骑行二十公里。").addFormDataPart("address", "临沂市兰山区")
                        .addFormDataPart("latitude", "35.07").addFormDataPart("longitude", "118.36")
                        .addFormDataPart("playdate", "2019-08-01").build()).blockingFirst();
        // blockingFirst above waited for the publish, so the item is on the server before the
        // search screen opens.
        main.findViewById(R.id.search_btn).performClick();
        Activity search = open(main);
        ViewGroup tags = search.findViewById(R.id.search_flowlayout);
        RecyclerView results = search.findViewById(R.id.recyclerview);
        SearchView box = search.findViewById(R.id.searchview);
        // The five tags must be shown before a tag can be clicked by its index.
        TestSupport.waitFor(() -> tags.getChildCount() == 5);

        search.findViewById(R.id.start_search).performClick();
        // An empty box is refused with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // With false, setQuery only fills the box; the search runs on the start_search click.
        box.setQuery("沂蒙", false);
        search.findViewById(R.id.start_search).performClick();
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        box.setQuery("临沂", false);
        // A tag click searches again with the box's current text, narrowed to that tag.
        tags.getChildAt(2).performClick(); // 餐饮住宿
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 3);

        // An empty keyword is accepted through a tag, unlike through start_search.
        box.setQuery("", false);
        tags.getChildAt(0).performClick(); // 全部: a full first page of ten
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 10);
        View list = search.findViewById(R.id.smartrefreshlayout);
        swipeUp(list); // to the end of the list
        swipeUp(list); // past it: the next page
        // The second page holds the eleventh item.
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 11);

        results.scrollToPosition(10);
        // The eleventh row's holder exists only once the scroll has laid it out.
        TestSupport.waitFor(() -> results.findViewHolderForAdapterPosition(10) != null);
        results.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("com.prirerex.tourism.visitor.travel.act.ScenicActivity", detail.getComponent().getClassName());
        assertEquals("王羲之故居", detail.getStringExtra("title"));
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    @Test
    public void searchWithoutTagsStillSearchesByKeyword() throws Exception {
        // The running server is stopped so one loaded from the changed data can take the port.
        server.stop();
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        // An empty guides array leaves the search screen with no tags from the server.
        data.add("guides", new JsonArray());
        Path noTags = Files.createTempFile("data", ".json");
        Files.write(noTags, data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is read when the server starts and cleared in finally, so later starts load
        // the usual data file.
        System.setProperty("standin.data", noTags.toString());
        try {
            server = StandInServer.start(27080);
        } finally {
            System.clearProperty("standin.data");
        }
        // what would end the app: an exception reaching the main thread's uncaught handler
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Swapped for a handler that records the throwable instead of ending the run; the old one
        // is put back before the assertion so a failure cannot leave it in place.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        main.findViewById(R.id.search_btn).performClick();
        Activity search = open(main);
        TagFlowLayout tags = search.findViewById(R.id.search_flowlayout);
        // Either outcome ends the wait, so a crash stops it at once.
        TestSupport.waitFor(() -> crash[0] != null || !tags.getSelectedList().isEmpty()); // the (empty) tags are shown
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("沂蒙", false);
        search.findViewById(R.id.start_search).performClick();
        // A keyword search still gives one result without any tags.
        TestSupport.waitFor(() -> ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void weatherShowsNowAndForecastAndAPickedPlace() throws Exception {
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestSupport.waitFor(() -> menu.getAdapter().getItemCount() == 9);
        menu.scrollToPosition(8);
        TestSupport.waitFor(() -> menu.findViewHolderForAdapterPosition(8) != null);
        menu.findViewHolderForAdapterPosition(8).itemView.performClick(); // 天气
        Activity weather = open(main);
        // Both the current and the daily values must be filled before the texts are read.
        TestSupport.waitFor(() -> !text(weather, R.id.humidity).isEmpty() && !text(weather, R.id.day_temp).isEmpty());
        assertEquals("山东省 临沂市", text(weather, R.id.weather_place));
        assertEquals("23℃", text(weather, R.id.real_time_temp));
        assertEquals("多云", text(weather, R.id.skycon));
        // The leading spaces are part of the shown text.
        assertEquals("  空气良", text(weather, R.id.aqi));
        assertEquals("风速 4M/秒", text(weather, R.id.wind_speed));
        assertEquals("风向 东南风", text(weather, R.id.wind_dir));
        assertEquals("湿度 56%RH", text(weather, R.id.humidity));
        assertEquals("25℃/15℃", text(weather, R.id.day_temp));
        assertEquals(6, ((RecyclerView) weather.findViewById(R.id.weather_hours)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) weather.findViewById(R.id.weather_days)).getAdapter().getItemCount());

        weather.findViewById(R.id.weather_place).performClick();
        // The weather screen starts the picker for a result; building SelectLocation from that
        // Intent is what Android would do.
        Intent pick = shadowOf(weather).getNextStartedActivityForResult().intent;
        SelectLocation select = Robolectric.buildActivity(SelectLocation.class, pick).setup().get();
        assertEquals("[临沂市]", text(select, R.id.dangqiandiqu));
        Spinner cities = select.findViewById(R.id.secondspinner);
        Spinner areas = select.findViewById(R.id.thirdspinner);
        // The area spinner gets its adapter only once the areas have loaded, three for the current
        // city.
        TestSupport.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 3);
        cities.setSelection(1); // 济南市
        // Picking a city reloads the area list, here with two entries.
        TestSupport.waitFor(() -> areas.getAdapter().getCount() == 2);
        select.findViewById(R.id.confirm).performClick();
        assertEquals(9790, shadowOf(select).getResultCode());
        // receiveResult hands the picker's code and Intent to the weather screen as Android would
        // once the picker closes; passing pick ties the result to the request the weather screen
        // made.
        shadowOf(weather).receiveResult(pick, 9790, shadowOf(select).getResultIntent());
        // The place now shows the picked city and area.
        assertEquals("济南市 历下区", text(weather, R.id.weather_place));
        TestSupport.waitFor(() -> text(weather, R.id.skycon).equals("雾霾沙尘"));
        assertEquals("24℃", text(weather, R.id.real_time_temp));
        // The new place's forecast has three days.
        TestSupport.waitFor(() -> ((RecyclerView) weather.findViewById(R.id.weather_days)).getAdapter().getItemCount() == 3);

        // a place the server has no weather for: its message shows, the screen stays with the last weather and
        // shows no forecast rows of the last place
        weather.findViewById(R.id.weather_place).performClick();
        Intent again = shadowOf(weather).getNextStartedActivityForResult().intent;
        SelectLocation laiwu = Robolectric.buildActivity(SelectLocation.class, again).setup().get();
        // The city is changed only once the area spinner has its adapter, so the picker's lists
        // have loaded.
        TestSupport.waitFor(() -> ((Spinner) laiwu.findViewById(R.id.thirdspinner)).getAdapter() != null);
        ((Spinner) laiwu.findViewById(R.id.secondspinner)).setSelection(2); // 莱芜市, no areas: 无
        // With no areas the area spinner is hidden.
        TestSupport.waitFor(() -> laiwu.findViewById(R.id.thirdspinner).getVisibility() == View.GONE);
        laiwu.findViewById(R.id.confirm).performClick();
        shadowOf(weather).receiveResult(again, 9790, shadowOf(laiwu).getResultIntent());
        // With no area the place shows province and city.
        assertEquals("山东省 莱芜市", text(weather, R.id.weather_place));
        TestSupport.waitFor(() -> ShadowToast.showedToast("暂无莱芜市的天气数据"));
        assertFalse(weather.isFinishing());
        assertEquals("雾霾沙尘", text(weather, R.id.skycon));
        // Both lists are empty: no forecast of the earlier place is left.
        TestSupport.waitFor(() -> ((RecyclerView) weather.findViewById(R.id.weather_days)).getChildCount() == 0
                && ((RecyclerView) weather.findViewById(R.id.weather_hours)).getChildCount() == 0);

        // with the server away the picker's lists stay empty: the message shows and confirm returns nothing
        server.setDown(true);
        // Earlier toasts are cleared so the wait below ends only on one this picker shows.
        ShadowToast.reset();
        // Reuses the earlier request Intent to open another picker.
        SelectLocation away = Robolectric.buildActivity(SelectLocation.class, again).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        away.findViewById(R.id.confirm).performClick();
        // Confirm with empty lists leaves the picker open.
        assertFalse(away.isFinishing());
        // The server answers again for the rest of the test and for tearDown.
        server.setDown(false);
    }

    @Test
    public void distanceMeasureAddsUpTapsUndoesAndClears() throws Exception {
        main.findViewById(R.id.distance_measure).performClick();
        Activity measure = open(main);
        BaiduMap map = ((MapView) measure.findViewById(R.id.map_view)).getMap();
        // The measure map opens centred on the fallback latitude.
        assertEquals(35.090723, map.getMapStatus().target.latitude, 1e-9);
        map.performMapClick(new LatLng(35.0, 118.0));
        map.performMapClick(new LatLng(35.01, 118.0)); // 1.11 km north
        map.performMapClick(new LatLng(35.01, 118.01)); // 0.91 km east
        // 1.11 + 0.91 = 2.02 km, shown with one decimal as 2.0.
        assertEquals("2.0公里", text(measure, R.id.distance_tv));
        assertEquals(3, map.getMarkers().size());
        // Five overlays: the three markers plus one line per segment, two.
        assertEquals(5, map.getOverlays().size());
        measure.findViewById(R.id.undo).performClick();
        // Undo removes the last marker and its line, leaving two markers and one line; 1.11 km
        // shows as 1.1.
        assertEquals("1.1公里", text(measure, R.id.distance_tv));
        assertEquals(2, map.getMarkers().size());
        assertEquals(3, map.getOverlays().size());
        map.performMapClick(new LatLng(35.0, 118.0)); // back to the start
        // 1.11 + 1.11 = 2.22 km, shown as 2.2.
        assertEquals("2.2公里", text(measure, R.id.distance_tv));
        // one more tap, then two undos in a row: the next segment starts at the marker now last (the second tap)
        map.performMapClick(new LatLng(35.0, 118.01));
        measure.findViewById(R.id.undo).performClick();
        measure.findViewById(R.id.undo).performClick();
        map.performMapClick(new LatLng(35.01, 118.01));
        // After the two undos the markers at (35.0, 118.0) and (35.01, 118.0) remain, 1.11 km
        // apart; the new tap adds 0.91 km, 2.02 shown as 2.0.
        assertEquals("2.0公里", text(measure, R.id.distance_tv));
        measure.findViewById(R.id.clear).performClick();
        // Cleared, the total is shown as 0 with no decimal.
        assertEquals("0公里", text(measure, R.id.distance_tv));
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void vrPageStreetViewAndLiveCameraShowTheirPlace() throws Exception {
        String url = "http://tourism.example:27080/vr/mengshan/index.html";
        VRActivity vr = Robolectric.buildActivity(VRActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView page = vr.findViewById(R.id.vr_wv);
        // The page loads the url extra as given.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The chrome client's callback is called as the page would when its title arrives, and the
        // activity takes that title.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "蒙山全景");
        assertEquals("蒙山全景", vr.getTitle().toString());

        main.findViewById(R.id.jiejing).performClick();
        Activity street = open(main);
        // The street view map is in satellite mode, and the point shows the fallback coordinates
        // joined by a comma and a space.
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, ((MapView) street.findViewById(R.id.panorama_map)).getMap().getMapType());
        assertEquals("35.090723, 118.402074", text(street, R.id.panorama_point));

        // Built directly with camera id 1, not through main.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("id", 1).putExtra("dialog", true)).setup().get();
        // The place and remark come from the server's answer for camera 1, so the wait covers its
        // arrival.
        TestSupport.waitFor(() -> text(camera, R.id.camera_place).equals("人民广场东门"));
        assertEquals("人民广场监控", text(camera, R.id.camera_remark));
        // The status is filled later than the place, so it has its own wait.
        TestSupport.waitFor(() -> text(camera, R.id.camera_status).equals("暂无视频流"));
    }
}
