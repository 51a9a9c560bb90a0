/*
 * Shows a paged list of cases from getCaseUnionList for a time range and a status, which the user
 * changes through a filter dialog with month and status spinners. initViews builds the list and
 * the dialog and sets the default range, the whole previous month, with status 0. initData clears
 * the list and reloads from page 1, and it runs again on pull-to-refresh and after each accepted
 * filter. Load-more advances pageIndex and appends the next page through loadCases. A row opens
 * CaseDetailsActivity, and a child click passes that row's position and place to the navigation
 * dialog.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.NavigationDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseListBean;
import com.prirerex.tourism.visitor.self.ui.adapter.CaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HistoryCaseListActivity extends BaseActivity {


    RecyclerView recyclerView;
    @Override
    public int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public void initData() {
        // A fresh loading dialog is built on every call, that is, on each refresh and each
        // accepted filter.
        loadingDialog = new LoadingDialog(activityContext);
        LogUtils.log("历史查询beginTime="+beginTime);
        LogUtils.log("历史查询endTime="+endTime);
        LogUtils.log("历史查询status="+status);
        // Clearing the rows and restarting at page 1 makes a refresh or a new filter replace the
        // list instead of adding to it.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        pageIndex=1;
        loadCases();
    }

    /**
     * Sends the current beginTime, endTime, pageIndex and status, so callers set those fields
     * first; each successful page is appended below the rows already shown.
     */
    public void loadCases(){
        loadingDialog.show();
        VisitorApiHolder.getApi().getCaseUnionList(App.getUserToken(), App.getAccount(), App.getUid(), beginTime, endTime, pageIndex, status)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CaseListBean>(null) {
                    @Override
                    public void onSuccess(CaseListBean result) {
                        adapter.addData(result.getData());
                        if (result.getData().size()==0){
                            ToastUtils.show(activityContext,"暂无数据");
                        }
                        if (loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // Both indicators are stopped, because this one method serves both
                        // pull-to-refresh and load-more and either of them may have started the
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed page is asked for again by the next load-more.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtils.show(activityContext,message);
                        if (loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    AlertDialog filterDialog;
    TextView filterTitle;
    AppCompatSpinner startTimeSpinner;
    AppCompatSpinner endTimeSpinner;
    AppCompatSpinner statusSpinner;
    private ArrayAdapter<String> startTimeAdapter;
    private ArrayAdapter<String> endTimeAdapter;
    private ArrayAdapter<String> statusAdapter;

    /**
     * Spinner position p carries the label for month p + 1, and the dialog passes p + 1 to the
     * month helpers to reach that month.
     */
    String[] monthNames = new String[]{
            "1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"
    };

    /**
     * The selected position, 0 to 3, is sent as the status code; position 0 is also the default
     * set in initViews.
     */
    String[] statusNames = new String[]{
            "全部", "未处理", "处理中", "处理结束"
    };

    @Override
    public void initViews() {
        setTitle("历史查询");
        showRightTitle().setText("筛选");
        showRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title toggles the dialog. initViews already builds it, so the null
                // branch only matters if that has not happened yet.
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                } else {
                    if (filterDialog == null) {
                        showFilterDialog();
                    }
                    filterDialog.show();
                }
            }
        });
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, and the failure path in loadCases
                // lowers it again.
                pageIndex++;
                loadCases();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new CaseAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's raw adapter parameter is ignored; the typed outer field gives
                // items whose getId can be read without a cast.
                startActivity(new Intent(activityContext, CaseDetailsActivity.class)
                        .putExtra("id",HistoryCaseListActivity.this.adapter.getData().get(position).getId()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Latitude, longitude and place all come from the tapped row and are handed to the
                // navigation dialog together.
                navigationDialog.showNavigation(getSupportFragmentManager(), HistoryCaseListActivity.this.adapter.getData().get(position).getLatitude(), HistoryCaseListActivity.this.adapter.getData().get(position).getLongitude(), HistoryCaseListActivity.this.adapter.getData().get(position).getPlace());
            }
        });
        navigationDialog = new NavigationDialog();
        // The dialog must be built here, before the getMonthStart call below, because
        // getMonthStart writes into filterTitle and only showFilterDialog assigns it.
        showFilterDialog();

        Calendar instance = Calendar.getInstance();
        // Calendar months are 0-based and the helpers step back one month, so passing the current
        // month yields the previous one. In May (index 4), for example, the range is 1 April
        // 00:00:00 to 30 April 23:59:59, stored in seconds.
        beginTime=getMonthStart(instance.get(Calendar.MONTH)).getTime()/1000;
        endTime= getMonthEnd(instance.get(Calendar.MONTH)).getTime()/1000;
        status=0;
    }
    SmartRefreshLayout refreshLayout;
    CaseAdapter adapter;
    NavigationDialog navigationDialog;
    /**
     * 1-based page number sent with each request; initData resets it to 1 before the first load.
     */
    int pageIndex;
    /**
     * Range bounds in Unix seconds, taken from Date.getTime() divided by 1000.
     */
    public long beginTime;
    public long endTime;
    int status;
    /**
     * Returns 00:00:00 on the first day of the month before monthIndex (0-based): it goes to day 1
     * of monthIndex, steps back one day, then returns to day 1. Index 0 gives 1 December of the
     * previous year, and the lenient calendar rolls index 12 into next January, so that gives 1
     * December of this year. Milliseconds are left as they were, and callers drop them by dividing
     * by 1000.
     */
    public Date getMonthStart(int monthIndex){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH,monthIndex);//设置月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //时分秒
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //退到上个月的最后一天
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.getTime();
        //开始日期
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date date= calendar.getTime();
        // This runs even for a range the dialog then rejects, so the header shows the year of the
        // most recently computed start.
        filterTitle.setText("筛选条件(" + calendar.get(Calendar.YEAR) + ")");
        return date;
    }
    /**
     * Returns 23:59:59 on the last day of the month before monthIndex by taking day 1 of
     * monthIndex at that time and stepping back one day. Index 2 (March), for example, gives 29
     * February in a leap year and 28 February otherwise. It is static and reads no fields.
     */
    public static Date getMonthEnd(int monthIndex){//获取月底
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH,monthIndex);//设置月
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        //退到上个月的最后一天
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date date=calendar.getTime();
        calendar.set(Calendar.DATE,1);
        calendar.getTime();
        return date;

    }


    /**
     * Builds the filter dialog without showing it, and assigns filterTitle and the three spinners
     * that the positive button and getMonthStart later read; each call replaces them with new
     * views.
     */
    public void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        View view = LayoutInflater.from(activityContext).inflate(R.layout.dialog_history__, null);
        filterTitle = view.findViewById(R.id.history_text);
        startTimeSpinner = view.findViewById(R.id.history_start_time);
        endTimeSpinner = view.findViewById(R.id.history_end_time);
        statusSpinner = view.findViewById(R.id.history_status);
        startTimeAdapter = new ArrayAdapter<>(activityContext, R.layout.item_spinner_text, Arrays.asList(monthNames));
        endTimeAdapter = new ArrayAdapter<>(activityContext, R.layout.item_spinner_text, Arrays.asList(monthNames));
        statusAdapter = new ArrayAdapter<>(activityContext, R.layout.item_spinner_text, Arrays.asList(statusNames));
        startTimeSpinner.setAdapter(startTimeAdapter);
        endTimeSpinner.setAdapter(endTimeAdapter);
        statusSpinner.setAdapter(statusAdapter);
        builder.setView(view);
        builder.setPositiveButton("查询", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adding one to the spinner position turns the labelled month into the helpers'
                // argument. Choosing "3月" (position 2) passes 3 and gives 1 March 00:00:00 to 31
                // March 23:59:59.
                long begin=getMonthStart(startTimeSpinner.getSelectedItemPosition()+1).getTime()/1000;
                long end=getMonthEnd(endTimeSpinner.getSelectedItemPosition()+1).getTime()/1000;
                // Only an accepted range is stored. Choosing the same month passes, since the
                // start is 00:00:00 and the end is 23:59:59.
                if (end < begin) {
                    ToastUtils.showWarning(activityContext, "截至时间不能小于开始时间");
                }else {
                    beginTime=begin;
                    endTime=end;
                    status= statusSpinner.getSelectedItemPosition();
                    // Reloading from page 1 applies the new filter to the whole list rather than
                    // only to later pages.
                    initData();
                }
            }
        });
        // Cancel closes the dialog and leaves the current range and status as they were.
        builder.setNegativeButton("取消",null);
        filterDialog = builder.create();
    }

    LoadingDialog loadingDialog;

}
