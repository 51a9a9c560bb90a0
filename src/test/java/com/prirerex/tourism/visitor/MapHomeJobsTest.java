/*
 * Drives the map on MainActivity's home tab under Robolectric, with a fresh server on port 27080
 * and a logged-in user for every test. openMap builds MainActivity and waits for the menu; tapMenu
 * finds a button by name in the adapter's data and clicks its row; markerAt and find locate
 * markers by coordinate; dialogs, bottomRows and rows reach the bottom list shown as a
 * DialogFragment. Tests then check the markers, the map's type, zoom and centre, the list rows and
 * the Intent a tap starts. tearDown clears the static test location and
 * MyMapFragment.currentLocation, since both outlive a test and would carry a fix into the next
 * one.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.prirerex.tourism.bdmap.act.LocationSeltionActivity;
import com.prirerex.tourism.bdmap.act.LocationSeltionSetValueActivity;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.Bean.MapMenuButton;
import com.prirerex.tourism.visitor.map.Bean.ResponseScenicDetail;
import com.prirerex.tourism.visitor.map.ui.adapter.MapMenuAdapter;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;
import com.prirerex.tourism.visitor.map.ui.view.MapBottomListDialog;
import com.prirerex.tourism.visitor.map.ui.view.ServiceChildDialog;
import com.prirerex.tourism.visitor.self.ui.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J27–J29: the 首页 tab's map (MyMapFragment in MainActivity), its menu, markers and bottom list. */
@RunWith(RobolectricTestRunner.class)
public class MapHomeJobsTest {
    /**
     * A test that restarts the server puts the new one here, so tearDown always stops the latest;
     * main and map always refer to the activity from the most recent openMap.
     */
    private StandInServer server;
    private MainActivity main;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(27080);
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing both statics means every test starts with no fix, which the fallback checks
        // rely on.
        LocationClient.setTestLocation(null);
        MyMapFragment.currentLocation = null;
    }

    /** Opens MainActivity on its 首页 tab and waits for the server's menu buttons. */
    private void openMap() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = ((MapView) main.findViewById(R.id.mMapView)).getMap();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        // tapMenu searches the adapter's data, so the nine buttons from the server must have
        // arrived first.
        TestSupport.waitFor(() -> menu.getAdapter().getItemCount() == 9);
    }

    private void tapMenu(String name) {
        RecyclerView menu = main.findViewById(R.id.menu_list);
        // The adapter's data is searched instead of the views, which exist only for rows on
        // screen; a name not in the list runs the loop past the end into
        // IndexOutOfBoundsException.
        List<MapMenuButton.ReturnValueBean> buttons = ((MapMenuAdapter) menu.getAdapter()).getData();
        int position = 0;
        while (!buttons.get(position).getName().equals(name)) {
            position++;
        }
        // Copied into an effectively final local for the lambda below.
        int p = position;
        menu.scrollToPosition(p);
        // findViewHolderForAdapterPosition returns null until the scrolled row is laid out, so the
        // click waits for it.
        TestSupport.waitFor(() -> menu.findViewHolderForAdapterPosition(p) != null);
        menu.findViewHolderForAdapterPosition(p).itemView.performClick();
    }

    private Marker markerAt(double lat, double lng) {
        // waitFor only reports that the marker appeared, so it is looked up once more to return
        // it.
        TestSupport.waitFor(() -> find(lat, lng) != null);
        return find(lat, lng);
    }

    private Marker find(double lat, double lng) {
        for (Marker m : map.getMarkers()) {
            // Compares within 1e-6 degrees, about 0.1 m, rather than with ==, so small
            // floating-point differences in the stored position still match.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    private List<DialogFragment> dialogs(Class<?> type) {
        List<DialogFragment> found = new ArrayList<>();
        // Dialog fragments shown through the fragment manager are among its fragments, so this
        // finds the shown dialogs of a type; the cast assumes the type is a DialogFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add((DialogFragment) f);
            }
        }
        return found;
    }

    /** The rows of the bottom list once every row shows its point's details. */
    private RecyclerView bottomRows(int count) {
        // Exactly one bottom list must be showing, so a list left open from an earlier tap makes
        // this wait fail.
        TestSupport.waitFor(() -> dialogs(MapBottomListDialog.class).size() == 1);
        RecyclerView rows = rows();
        // Rows appear before their details, so the wait also needs every row's content text
        // filled; getChildCount counts only laid-out rows.
        TestSupport.waitFor(() -> {
            if (rows.getChildCount() != count) return false;
            for (int i = 0; i < count; i++) {
                if (text(rows.getChildAt(i), R.id.note_content).isEmpty()) return false;
            }
            return true;
        });
        return rows;
    }

    private RecyclerView rows() {
        // Takes the first bottom list and fails when none is shown.
        return dialogs(MapBottomListDialog.class).get(0).getDialog().findViewById(R.id.bottom_list_rv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mapHomeFallsBackToLinyiShowsMenuPointsAndLayers() {
        openMap();
        // no fix: the 临沂 fallback is the current location
        assertEquals(35.090723, MyMapFragment.currentLocation.getLatitude(), 1e-9);
        assertEquals("临沂市", MyMapFragment.currentLocation.getCity());

        // With no menu layer chosen this switch refuses with a toast.
        main.findViewById(R.id.relitukaiguan).performClick();
        assertEquals("没有选择查看的内容", ShadowToast.getTextOfLatestToast());

        // the two restaurants near 人民广场 make one cluster, the hotel in 河东 its own marker
        tapMenu("餐饮住宿");
        markerAt(35.087, 118.401);
        assertEquals(2, map.getMarkers().size());
        tapMenu("商场购物");
        markerAt(35.091, 118.408);
        // Choosing another layer replaces the markers: still two, and the restaurant cluster from
        // before is gone.
        assertEquals(2, map.getMarkers().size());
        assertNull(find(35.087, 118.401));
        // Tapping the selected button again deselects it and clears every marker.
        tapMenu("商场购物");
        assertTrue(map.getMarkers().isEmpty());

        main.findViewById(R.id.weixingtu).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        main.findViewById(R.id.lukuangtukaiguan).performClick();
        assertTrue(map.isTrafficEnabled());
        main.findViewById(R.id.zoomplus).performClick();
        // One zoom-in press leaves the zoom at 13.
        assertEquals(13f, map.getMapStatus().zoom, 0);
        main.findViewById(R.id.mylocation).performClick();
        // The location button centres on MyMapFragment.currentLocation, here the fallback, at zoom
        // 16.
        assertEquals(16f, map.getMapStatus().zoom, 0);
        assertEquals(118.402074, map.getMapStatus().target.longitude, 1e-9);

        // the map type is kept for the next start
        assertEquals(2, main.getSharedPreferences("bdmap", Context.MODE_PRIVATE).getInt("mapType", 0));
        // A fresh MainActivity reads the stored map type back, so it opens in satellite view.
        openMap();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void tappingAClusterListsItsPointsAndARowOpensTheDetail() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(35.06);
        fix.setLongitude(118.35);
        fix.setAddr(new Address.Builder().province("山东省").city("临沂市").district("兰山区").build());
        // The fix replaces the fallback, and the map opens centred on it.
        LocationClient.setTestLocation(fix);
        openMap();
        assertEquals(35.06, map.getMapStatus().target.latitude, 1e-9);

        tapMenu("餐饮住宿");
        markerAt(35.087, 118.401);
        Marker cluster = null;
        // Single points carry extra info and the cluster does not, so the marker with none is the
        // cluster; the loop keeps the last such marker.
        for (Marker m : map.getMarkers()) {
            if (m.getExtraInfo() == null) cluster = m;
        }
        map.performMarkerClick(cluster);
        // The cluster's bottom list has one row per point in it.
        RecyclerView rows = bottomRows(2);
        assertEquals("沂蒙人家饭庄", text(rows.getChildAt(0), R.id.note_title));
        assertEquals("临沂市兰山区金雀山路1号", text(rows.getChildAt(1), R.id.note_content));
        assertEquals("营业时间:全天", text(rows.getChildAt(1), R.id.bottom_tv));
        assertEquals("电话:0539-8888888", text(rows.getChildAt(1), R.id.right_tv));
        // Row 1 opens the business screen with its name, its type and a detail address built from
        // resId.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.prirerex.tourism.visitor.travel.act.BusinessActivity", detail.getComponent().getClassName());
        assertEquals("临沂大酒店", detail.getStringExtra("title"));
        assertEquals(2, detail.getIntExtra("typeId", 0));
        assertEquals("http://tourism.example:27080/zhly/u/appConnector/getCateringGrogShopInfo.shtml?resId=2",
                detail.getStringExtra("path"));

        // a row tapped before its details have come (here they never come) opens nothing
        dialogs(MapBottomListDialog.class).get(0).dismiss();
        // With the server stopped the rows' details never arrive, so bottomRows, which waits for
        // them, cannot be used below.
        server.stop();
        map.performMarkerClick(markerAt(35.087, 118.401));
        TestSupport.waitFor(() -> dialogs(MapBottomListDialog.class).size() == 1 && rows().getChildCount() == 1);
        rows().getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // A new server goes into the field so tearDown has a running one to stop.
        server = StandInServer.start(27080);
    }

    @Test
    public void eachKindOfPointOpensItsScreenOnce() {
        openMap();
        tapMenu("景区简介");
        Marker scenicMarker = markerAt(35.059, 118.342);
        // Kept to compare by reference: the wait below ends when a different icon object has been
        // set on the marker.
        Object plainIcon = scenicMarker.getIcon();
        map.performMarkerClick(scenicMarker);
        // the tapped point's thumbnail, framed in the round_tip_bg asset, becomes its icon
        TestSupport.waitFor(() -> scenicMarker.getIcon() != plainIcon);
        // The scenic row passes the whole item as a Serializable extra, whose name is checked.
        bottomRows(1).getChildAt(0).performClick();
        Intent scenic = shadowOf(main).getNextStartedActivity();
        assertEquals("王羲之故居", ((ResponseScenicDetail.ReturnValueBean) scenic.getSerializableExtra("item")).getName());
        // Dismissed so the next bottomRows again sees exactly one list.
        dialogs(MapBottomListDialog.class).get(0).dismiss();

        tapMenu("游记攻略");
        map.performMarkerClick(markerAt(35.0648, 118.356));
        bottomRows(1).getChildAt(0).performClick();
        Intent note = shadowOf(main).getNextStartedActivity();
        // Travel notes open RaidersActivity with the note's id.
        assertEquals("com.prirerex.tourism.visitor.travel.act.RaidersActivity", note.getComponent().getClassName());
        assertEquals(2, note.getIntExtra("id", 0));
        dialogs(MapBottomListDialog.class).get(0).dismiss();

        tapMenu("VR全景");
        map.performMarkerClick(markerAt(35.556, 117.943));
        bottomRows(1).getChildAt(0).performClick();
        // VR rows pass the page address as the url extra.
        assertEquals("http://tourism.example:27080/vr/mengshan/index.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        dialogs(MapBottomListDialog.class).get(0).dismiss();

        // the two cameras part when zoomed in; a camera opens its live view at once, and a second tap on the same
        // (now selected) marker opens it once more
        tapMenu("监控分布");
        // At the starting zoom the two cameras share one marker.
        TestSupport.waitFor(() -> map.getMarkers().size() == 1);
        // the cameras are asked for with the login in the request body, not in the address
        String token = App.getUserToken();
        // The first check proves the camera request was made, so the second, that none of its log
        // lines holds the token, cannot pass on an empty log.
        assertTrue(server.accessLog().stream().anyMatch(l -> l.contains("getCameraLocation")));
        assertTrue(server.accessLog().stream().noneMatch(l -> l.contains("getCameraLocation") && l.contains(token)));
        // One zoom-in parts the cameras, so a camera's own marker can be found.
        main.findViewById(R.id.zoomplus).performClick();
        Marker camera = markerAt(35.075, 118.37);
        for (int tap = 0; tap < 2; tap++) {
            map.performMarkerClick(camera);
            TestSupport.waitFor(() -> true);
            Intent live = shadowOf(main).getNextStartedActivity();
            assertEquals(2, live.getIntExtra("id", 0));
            assertTrue(live.getBooleanExtra("dialog", false));
            // Nothing more was started: each tap opens the live view exactly once.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Cameras skip the bottom list entirely.
        assertTrue(dialogs(MapBottomListDialog.class).isEmpty());
    }

    @Test
    public void convenienceServicesShowToiletsParkingAndShelters() {
        openMap();
        int[] choices = {R.id.toilet, R.id.park, R.id.emergency};
        double[][] places = {{35.062, 118.346}, {35.063, 118.347}, {35.066, 118.338}};
        String[] names = {"人民广场公厕", "人民广场停车场", "人民公园应急避难所"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                tapMenu("便民服务"); // the selected button again: clears the map
                assertTrue(map.getMarkers().isEmpty());
            }
            tapMenu("便民服务");
            // Tapping the button opens a chooser dialog whose buttons pick the kind of point.
            TestSupport.waitFor(() -> dialogs(ServiceChildDialog.class).size() == 1);
            dialogs(ServiceChildDialog.class).get(0).getDialog()
                    .findViewById(choices[i]).performClick();
            map.performMarkerClick(markerAt(places[i][0], places[i][1]));
            // Only the chosen kind's marker is on the map.
            assertEquals(1, map.getMarkers().size());
            RecyclerView rows = bottomRows(1);
            assertEquals(names[i], text(rows.getChildAt(0), R.id.note_title));
            rows.getChildAt(0).performClick();
            // Service rows open no screen.
            assertNull(shadowOf(main).getNextStartedActivity());
            dialogs(MapBottomListDialog.class).get(0).dismiss();
            // Waiting until the list is gone keeps bottomRows in the next pass from counting it.
            TestSupport.waitFor(() -> dialogs(MapBottomListDialog.class).isEmpty());
        }
    }

    @Test
    public void navigationFromTheListAndPickingAPlace() {
        openMap(); // no fix: the journey starts at the 临沂 fallback
        tapMenu("景区简介");
        Marker scenicMarker = markerAt(35.059, 118.342);
        Object plainIcon = scenicMarker.getIcon();
        map.performMarkerClick(scenicMarker);
        // the tapped point's thumbnail, framed in the round_tip_bg asset, becomes its icon
        TestSupport.waitFor(() -> scenicMarker.getIcon() != plainIcon);
        bottomRows(1).getChildAt(0).findViewById(R.id.navigation_btn).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog navigation = ShadowAlertDialog.getLatestAlertDialog();
        // The message gives the end as the point's coordinates and the start as the fallback's
        // address.
        assertEquals("终点：35.059,118.342\n起点：山东省临沂市河东区", shadowOf(navigation).getMessage().toString());
        navigation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the Intent in place for getNextStartedActivity to take.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent geo = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI carries the point as coordinates and as the label in brackets, the label's
        // comma percent-encoded as %2C.
        assertEquals("geo:35.059,118.342?q=35.059,118.342(35.059%2C118.342)", geo.getData().toString());

        // the 发布 tab's address: the picker starts at the fix, a tap moves the point, confirm returns it
        BDLocation fix = new BDLocation();
        fix.setLatitude(35.06);
        fix.setLongitude(118.35);
        fix.setAddr(new Address.Builder().city("临沂市").district("兰山区").build());
        LocationClient.setTestLocation(fix);
        main.findViewById(R.id.share_address).performClick();
        // The address is started for a result, and the same Intent builds the picker as Android
        // would.
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(LocationSeltionSetValueActivity.class, start).setup().get();
        BaiduMap pickerMap = ((MapView) picker.findViewById(R.id.bdmap_map)).getMap();
        // The picker shows the fix's city and district together.
        assertEquals("临沂市兰山区", ((TextView) picker.findViewById(R.id.bdmap_address)).getText().toString());
        pickerMap.performMapClick(new LatLng(35.1, 118.3));
        // A tap places the single point marker.
        assertEquals(1, pickerMap.getMarkers().size());
        ((TextView) picker.findViewById(R.id.bdmap_address)).setText("沂河公园");
        // The address text was set by hand after the tap, so the result's address is whatever the
        // field holds at confirm, while lat and lng come from the tap.
        picker.findViewById(R.id.bdmap_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(35.1, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(118.3, result.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("沂河公园", result.getStringExtra("address"));

        // without a fix nothing is picked until the map is tapped
        LocationClient.setTestLocation(null);
        Activity empty = Robolectric.buildActivity(LocationSeltionActivity.class).setup().get();
        empty.findViewById(R.id.bdmap_confirm).performClick();
        assertEquals("请在地图上点选位置", ShadowToast.getTextOfLatestToast());
        // Confirm without a point shows the toast and keeps the picker open.
        assertFalse(empty.isFinishing());
    }
}
