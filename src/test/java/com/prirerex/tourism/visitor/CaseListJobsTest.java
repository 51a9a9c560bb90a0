/*
 * Runs the staff's case lists under Robolectric with a logged-in user: the history list filtered
 * by month and status and paged, the followed-cases list, and the three-tab task ranking. postCase
 * seeds rows through the same insertCase call the report forms make, so each list has known
 * content before its screen opens. filter, pullToRefresh and drag act on a screen as a finger
 * would and then run the main looper, so the reload they cause is under way before the caller
 * checks. Each test waits for the adapter count it expects, then checks row text and the Intent a
 * tapped row starts, using the open, tap and text helpers of CaseJobsTest.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsActivity;
import com.prirerex.tourism.visitor.self.ui.act.CaseDetailsChildActivity;
import com.prirerex.tourism.visitor.self.ui.act.CaseGZListActivity;
import com.prirerex.tourism.visitor.self.ui.act.TaskListActivity;
import com.prirerex.tourism.visitor.self.ui.act.HistoryCaseListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.stream.IntStream;

import okhttp3.MultipartBody;

import static com.prirerex.tourism.visitor.CaseJobsTest.open;
import static com.prirerex.tourism.visitor.CaseJobsTest.tap;
import static com.prirerex.tourism.visitor.CaseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff lists' jobs (J38-J40): history query, followed cases and task ranking. */
@RunWith(RobolectricTestRunner.class)
public class CaseListJobsTest {
    /**
     * JUnit applies this rule around every test in the class, and the Rule annotation takes effect
     * only on a public field.
     */
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    /** Reports a case (parentId 0) or a follow-up for the logged-in user, as the report forms send it. */
    static void postCase(int parentId, String place, String content) throws Exception {
        // blockingFirst waits for the first response, so the case exists on the server before the
        // method returns; caseFId is the parent id as text, "0" for a new case and the parent's id
        // for a follow-up.
        String answer = VisitorApiHolder.getApi().insertCase(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", App.getUserToken()).addFormDataPart("account", TestSupport.ACCOUNT)
                .addFormDataPart("casePlace", place).addFormDataPart("caseDeContent", content)
                .addFormDataPart("date1", "2026-05-01 09:30:00").addFormDataPart("caseFId", "" + parentId).build())
                .blockingFirst().string();
        // The raw JSON is searched for the success flag, and the whole answer is the failure
        // message, so a refused insert shows what the server said.
        assertTrue(answer, answer.contains("\"success\":true"));
    }

    /**
     * startMonth and endMonth are spinner positions; the history test passes Calendar.MONTH, which
     * counts January as 0, straight in as a position.
     */
    private static void filter(Activity history, int startMonth, int endMonth, int status) {
        history.findViewById(R.id.base_right_title).performClick();
        // The click above has just shown the filter dialog, so the most recent dialog is that one;
        // the cast to the support AlertDialog gives access to getButton for the confirm step.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.history_start_time)).setSelection(startMonth);
        ((Spinner) dialog.findViewById(R.id.history_end_time)).setSelection(endMonth);
        ((Spinner) dialog.findViewById(R.id.history_status)).setSelection(status);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted to the main thread, so a refusal toast or a new load
        // has started before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list pulled down to refresh, as the layout does it for a finger drawn down across it. */
    static void pullToRefresh(SmartRefreshLayout view) {
        // Advancing the main looper's clock by two seconds lets delayed work from an earlier
        // action finish before the refresh starts, and the second advance lets the refresh's own
        // delayed steps complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger drawn up (dy < 0) across the layout: pull to load more. */
    static void drag(SmartRefreshLayout view, int dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        // Centres the gesture on the layout: with dy = -300 and a height of 1000 the finger goes
        // down at y 650 and lifts at 350.
        int y = view.getHeight() / 2 - dy / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Ten moves 20 ms apart, each a tenth further: for dy = -300 the i-th move is at y - 30 *
        // i, so the layout sees a steady drag rather than one jump.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void historyQueryFiltersByMonthAndStatusAndLoadsMorePages() throws Exception {
        // Eleven cases are one more than the ten a page holds, so the second page holds exactly
        // one.
        for (int i = 1; i <= 11; i++) {
            postCase(0, "巡查点" + i, "新案件");
        }
        Activity history = open(HistoryCaseListActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = history.findViewById(R.id.smartrefreshlayout);
        // Waits until the dialog the screen shows as it opens has closed, so the filter is set on
        // a screen that has finished opening.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // The same month as start and end gives a one-month range; status position 1 is the second
        // entry of the status spinner.
        filter(history, month, month, 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("未处理", text(list, 9, R.id.item_case_status));

        // The list is scrolled to its last row so the upward drag goes past the end and asks for
        // the next page.
        list.scrollToPosition(9);
        drag(refresh, -300);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Reading all eleven titles and counting the distinct ones starting with 巡查点 proves each
        // seeded case is listed once: a row repeated across pages would bring the count below
        // eleven.
        assertEquals(11, IntStream.range(0, 11).mapToObj(i -> text(list, i, R.id.item_case_title)).filter(t -> t.startsWith("巡查点")).distinct().count());

        // a range ending before it starts is refused and not kept: a refresh reloads the last accepted filter
        filter(history, 11, 0, 0);
        assertEquals("截至时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        list.scrollToPosition(0);
        // Refresh is pulled from the top, so the list is scrolled back first; reloading with the
        // earlier accepted filter gives a first page of ten again, not eleven.
        pullToRefresh(refresh);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        tap(list, 0);
        assertEquals(CaseDetailsActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followedCasesListTheUsersFollowUpsAndOpenOne() throws Exception {
        // parentId 1 files the report as a follow-up of case 1, which is what the followed list
        // shows.
        postCase(1, "人民广场东门", "复查已清理");
        // The name extra becomes the screen's title and the path extra is the address the list
        // loads from.
        Activity followed = open(CaseGZListActivity.class, new Intent().putExtra("name", "关注案件")
                .putExtra("path", "http://api.example:27080/zhly/u/appConnector/u/appInferFace/appFCaseByUserId.shtml"));
        RecyclerView list = followed.findViewById(R.id.recyclerview);
        // Exactly one row: only the follow-up just posted is expected.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("关注案件", followed.getTitle().toString());
        assertEquals("复查已清理", text(list, 0, R.id.item_case_content));
        tap(list, 0);
        Intent detail = shadowOf(followed).getNextStartedActivity();
        assertEquals(CaseDetailsChildActivity.class.getName(), detail.getComponent().getClassName());
        // 0 is only the default that getIntExtra returns when the extra is missing.
        assertEquals(5, detail.getIntExtra("id", 0));
    }

    @Test
    public void taskRankingTabsShowNewCasesFollowUpsAndShareFinished() {
        AppCompatActivity ranking = open(TaskListActivity.class, new Intent());
        // Each entry holds a fragment tag, the header text, and the first row's name and value;
        // the third tab's value is a share written with one decimal and a percent sign.
        String[][] tabs = {{"xinjian", "新建案件数", "张三", "2"}, {"genzong", "跟踪巡查数", "李四", "1"}, {"chuzhi", "任务处置率", "张三", "50.0%"}};
        int[] radios = {R.id.task_type_1, R.id.task_type_2, R.id.task_type_3};
        for (int i = 0; i < 3; i++) {
            ranking.findViewById(radios[i]).performClick();
            TestSupport.waitFor(() -> true);
            View tab = ranking.getSupportFragmentManager().findFragmentByTag(tabs[i][0]).getView();
            RecyclerView list = tab.findViewById(R.id.recyclerview);
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
            // findViewById returns the first match in the tab's view tree, which the test expects
            // to be the header label holding the column title rather than a row's value.
            assertEquals(tabs[i][1], ((TextView) tab.findViewById(R.id.item_task_count)).getText().toString());
            assertEquals(tabs[i][2], text(list, 0, R.id.item_task_name));
            assertEquals(tabs[i][3], text(list, 0, R.id.item_task_count));
        }
    }
}
