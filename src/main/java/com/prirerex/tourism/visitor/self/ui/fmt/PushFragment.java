/*
 * Runs a case-reporting form: it loads the category and region lists through the presenter, fills
 * the location from an automatic fix or a map pick, collects up to three compressed photos and one
 * recorded video, and posts everything as one multipart form. The first three slots of images hold
 * photos and slot 3 holds the video; the picker, the video broadcast receiver and buildRequestBody
 * all rely on this layout. lazyLoad must run before the presenter results arrive, because
 * showCaseTypes and showRegions notify adapters that lazyLoad creates. The publishing flag allows
 * one upload at a time, and the presenter's success or error callback clears it.
 */
package com.prirerex.tourism.visitor.self.ui.fmt;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.prirerex.tourism.basecomponent.base.BaseMvpFragment;
import com.prirerex.tourism.basecomponent.mvp.MvpPresenter;
import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.FileProviderUtil;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.LocationSeltionActivity;
import com.prirerex.tourism.bdmap.utils.LocationHelper;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseImageBean;
import com.prirerex.tourism.visitor.self.bean.CaseTypeBean;
import com.prirerex.tourism.visitor.self.bean.RegionBean;
import com.prirerex.tourism.visitor.self.ui.adapter.ImageSelectAdapter;
import com.prirerex.tourism.visitor.self.ui.push.PushContract;
import com.prirerex.tourism.visitor.self.ui.push.PushPresent;
import com.prirerex.tourism.visitor.utils.GlideImageEngine;
import com.prirerex.tourism.visitor.view.DateTimeDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PushFragment extends BaseMvpFragment implements View.OnClickListener, PushContract.PushContractView {

    private LoadingDialog loadingDialog;
    LinearLayout topView;
    TextView statusBarPlaceholder;
    TextView titleText;
    private TextInputEditText caseEditText;
    private ImageView placeChooseIcon;
    private TextView dateText;
    private TextView placeText;
    private Button submitButton;
    private AppCompatSpinner bigCategorySpinner;
    AppCompatSpinner smallCategorySpinner;
    private ArrayAdapter<String> bigCategoryAdapter;
    ArrayAdapter<String> smallCategoryAdapter;
    private RecyclerView imagesList;

    private ImageSelectAdapter imageAdapter;

    /**
     * Index of the next photo slot to fill while compression results come back. Failures also
     * advance it, so each result lines up with its place in the picked list.
     */
    private int compressIndex = 0;
    /**
     * Paths of the compressed photos from the latest pick. compressImages clears this list at the
     * start of each batch.
     */
    private List<String> compressedPaths = new ArrayList<>();

    /**
     * Four slots in a fixed order: indexes 0 to 2 are photos and index 3 is the video. A slot
     * whose path is null is left out of the upload.
     */
    private List<CaseImageBean> images = new ArrayList<>();


    /**
     * 大类
     */
    private List<String> bigCategoryNames = new ArrayList<>();

    /**
     * 小类二维
     */
    List<List<String>> smallCategoryNames = new ArrayList<>();
    /**
     * Kept from the last showCaseTypes call. The spinners read from the derived name lists
     * instead.
     */
    private CaseTypeBean caseTypeBean;
    /**
     * 所属辖区
     */
    private AppCompatSpinner regionSpinner;
    AppCompatSpinner subRegionSpinner;
    private ArrayAdapter<String> regionAdapter;

    /**
     * 所选辖区名
     */
    String regionName = "";
    /**
     * 所有辖区
     */
    List<RegionBean.DataBean> regions = new ArrayList<>();
    /**
     * 一级辖区名
     */
    List<String> regionNames = new ArrayList<>();

    /**
     * 子级
     */
    List<List<String>> subRegionNames = new ArrayList<>();
    /**
     * 设置子级的 适配器
     */
    ArrayAdapter<String> subRegionAdapter;

    private DateTimeDialog timePicker;

    /**
     * Null until a location fix or a map pick arrives. The submit check treats null the same as a
     * value below 1.
     */
    private Double latitude;
    private Double longitude;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String address = ""; // 地址

    /**
     * Latest automatic fix. It is set only while no place has been picked on the map.
     */
    BDLocation location;
    /**
     * A place picked on the map; a later automatic fix does not replace it.
     */
    boolean placePicked = false;

    /**
     * Listens only for BroadcastActions.VIDEO_ACTION. The action is added in lazyLoad.
     */
    IntentFilter videoFilter = new IntentFilter();
    private VideoBroadcastReceiver videoReceiver = null;

    /**
     * True from submit until onPublishSuccess or showError runs. While it is set, further taps
     * only show a notice.
     */
    private boolean publishing = false;

    /**
     * Rebuilt on every submit by buildRequestBody and passed straight to the presenter.
     */
    RequestBody requestBody;

    /**
     * Number of raw entries in the case type data, including both levels.
     */
    int categoryCount = 0;

    @Override
    public MvpPresenter createPresenter() {
        return new PushPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_push;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        // The receiver exists only after lazyLoad has run, so it is unregistered only when it was
        // created and an activity is still attached.
        super.onDestroy();
        if (getActivity() != null) {
            if (videoReceiver != null) {
                getActivity().unregisterReceiver(videoReceiver);
            }
        }
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        topView = (LinearLayout) findView(R.id.status_top_view);
        statusBarPlaceholder = (TextView) findView(R.id.status_top_null_view);
        titleText = (TextView) findView(R.id.status_top_title);

        // Sizes the placeholder to the status bar height so the title row sits below it.
        statusBarPlaceholder.getLayoutParams().height = App.statusBarH;
        titleText.setText("上报");

        imagesList = (RecyclerView) findView(R.id.push_imageslist);
        caseEditText = (TextInputEditText) findView(R.id.case_editview);
        placeChooseIcon = (ImageView) findView(R.id.place_choose);
        placeText = (TextView) findView(R.id.place_textview);
        dateText = (TextView) findView(R.id.date_show);

        submitButton = (Button) findView(R.id.push_submit);

        bigCategorySpinner = (AppCompatSpinner) findView(R.id.push_spinner_type1);
        smallCategorySpinner = (AppCompatSpinner) findView(R.id.push_spinner_type2);
        regionSpinner = (AppCompatSpinner) findView(R.id.push_spinner_xiaqu1);
        subRegionSpinner = (AppCompatSpinner) findView(R.id.push_spinner_xiaqu2);

        // A three-column grid puts the three photo slots on the first row and the video slot on
        // the second.
        imagesList.setLayoutManager(new GridLayoutManager(hostActivity, 3));

        imageAdapter = new ImageSelectAdapter(images);

        imagesList.setAdapter(imageAdapter);

        dateText.setOnClickListener(this);

        findView(R.id.date_choose_image).setOnClickListener(this);

        // The position decides the picker. Slots 0 to 2 open the photo gallery, and slot 3 starts
        // video recording.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 3) {
                pickMedia(0);
            } else {
                pickMedia(1);
            }
        });

        placeChooseIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        timePicker = new DateTimeDialog(getActivity(), (selectedTime) -> {
            // The dialog reports seconds, while SimpleDateFormat takes milliseconds. For example,
            // 1,000 seconds becomes 1,000,000 ms before it is formatted.
            long time = selectedTime * 1000;
            String date = dateFormat.format(time);
            dateText.setText("" + date);
        });
    }

    @Override
    public void lazyLoad() {
        // Registered here and unregistered in onDestroy, so the two calls form a pair.
        videoReceiver = new VideoBroadcastReceiver();
        videoFilter.addAction(BroadcastActions.VIDEO_ACTION);
        getActivity().registerReceiver(videoReceiver, videoFilter);

        // Three photo placeholders and one video placeholder. Their order sets the slot indexes
        // that everything else uses.
        images.add(new CaseImageBean(R.mipmap.ic_image_select));
        images.add(new CaseImageBean(R.mipmap.ic_image_select));
        images.add(new CaseImageBean(R.mipmap.ic_image_select));
        images.add(new CaseImageBean(R.mipmap.ic_video_select));

        imageAdapter.notifyDataSetChanged();

        bigCategoryAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_spinner_dropdown_item, bigCategoryNames);
        smallCategoryAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_spinner_dropdown_item);

        bigCategorySpinner.setAdapter(bigCategoryAdapter);
        smallCategorySpinner.setAdapter(smallCategoryAdapter);

        bigCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // smallCategoryNames is built in the same order as bigCategoryNames, so the same
                // position picks the subcategories of the chosen big category.
                List<String> small = smallCategoryNames.get(position);
                smallCategoryAdapter.clear();
                smallCategoryAdapter.addAll(small);
                smallCategorySpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 辖区 适配器
        regionAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_spinner_dropdown_item, regionNames);
        subRegionAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(regionAdapter);
        subRegionSpinner.setAdapter(subRegionAdapter);
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                subRegionAdapter.clear();
                // A top region with no children is itself the chosen region. Otherwise the second
                // spinner is shown, and its own selection listener sets regionName.
                if (subRegionNames.get(position).size() == 0) {
                    regionName = regionNames.get(position);
                    subRegionSpinner.setVisibility(View.GONE);
                } else {
                    subRegionSpinner.setVisibility(View.VISIBLE);
                    subRegionAdapter.addAll(subRegionNames.get(position));
                    subRegionSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        subRegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the name is stored. getRegionId maps it back to an id when the form is
                // built.
                regionName = subRegionAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ((PushPresent) presenter).getCaseTypes();
        ((PushPresent) presenter).getRegions();

        // The presenter requests are made before the location starts, and each fills its spinner
        // when it comes back.
        initLocation();
    }

    /**
     * Clearing placePicked lets the next automatic fix fill the place again. The date is reset to
     * now and the description is cleared, so this also resets the form after a successful upload.
     */
    private void initLocation() {
        placePicked = false;
        // 在这里获取到当前地址位置
        LocationHelper locationHelper = new LocationHelper(hostActivity);
        locationHelper.startLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A map pick made before a late fix arrives must not be overwritten.
                if (placePicked) {
                    return;
                }
                location = bdLocation;
                if (location != null) {
                    // The address is built from city, district and street, and only when the fix
                    // has a full address string. Otherwise it stays empty.
                    if (location.getAddrStr() != null) {
                        address =  location.getCity() + location.getDistrict() + location.getStreet();
                    } else {
                        address = "";
                    }
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    address = "";
                    // A null fix leaves both coordinates at 0, which the submit check rejects
                    // because 0 is below 1.
                    latitude = 0D;
                    longitude = 0D;
                }
                placeText.setText(address);
            }
        });
        // The visible date is what gets sent as date1. The user can change it through the time
        // picker.
        dateText.setText(dateFormat.format(new Date(System.currentTimeMillis())));
        caseEditText.setText("");
    }

    private void buildRequestBody() {
        requestBody = null;

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat caseNameFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = caseNameFormat.format(now);
        // The case name is "NJ" followed by the 14-digit yyyyMMddHHmmss timestamp taken at build
        // time.
        String caseSn = "NJ" + String.valueOf(time);


        // Uses the current field values at build time. Coordinates print as text, so a fix of
        // 32.05 becomes "32.05".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", "" + App.getUid())
                .addFormDataPart("token", App.getUserToken())
                .addFormDataPart("account", App.getAccount())
                .addFormDataPart("casePlace", address)
                .addFormDataPart("caseLongitude", longitude + "")
                .addFormDataPart("caseLatitude", latitude + "")
                .addFormDataPart("caseReporter", App.getLoginBean().getReturnValue().getNickname())
                // a category may have no small categories, and none are there until the types have come
                .addFormDataPart("caseBigCategory", bigCategorySpinner.getSelectedItem() == null ? "" : bigCategorySpinner.getSelectedItem().toString())
                .addFormDataPart("caseSmallCategory", smallCategorySpinner.getSelectedItem() == null ? "" : smallCategorySpinner.getSelectedItem().toString())
                .addFormDataPart("caseRegoinId", getRegionId(regionName))
                .addFormDataPart("date1", dateText.getText().toString())
                .addFormDataPart("caseReportSource", "2")
                .addFormDataPart("caseDeContent", caseEditText.getText().toString())
                .addFormDataPart("caseName", caseSn)
                .addFormDataPart("caseregion", "1")
                .addFormDataPart("caseFId", "0");

        // 添加图片
        for (int i = 0; i < 3; i++) {

            // Slots 0 to 2 map to file1 to file3. An empty slot is skipped, so for example a
            // single photo in slot 1 is sent only as file2.
            if (images.get(i).getPath() != null) {
                builder.addFormDataPart(("file" + (i + 1)), ("file" + (i + 1)),
                        RequestBody.create(
                                MediaType.parse("file"),
                                new File(images.get(i).getPath())));
            }
        }

        // Slot 3 holds the video. Its screenshot goes up as file5 and the video itself as file4,
        // and both are sent only when a recording has been received.
        if (images.get(3).getPath() != null) {
            builder.addFormDataPart("file5", "file5",
                    RequestBody.create(
                            MediaType.parse("file"),
                            new File(images.get(3).getPath())));
            // 处理视频
            builder.addFormDataPart("file4", "file4",
                    RequestBody.create(
                            MediaType.parse("file"),
                            new File(images.get(3).getVideoPath())));
        }

        requestBody = builder.build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_show:
            case R.id.date_choose_image:
                timePicker.show();
                break;
            case R.id.place_choose:
                // 打开坐标选择界面
                startActivityForResult(new Intent(hostActivity, LocationSeltionActivity.class), 4);
                break;
            case R.id.push_submit:
                // 提交

                if (latitude == null || latitude < 1) {
                    ToastUtils.showError(hostActivity, "定位失败");
                    loadingDialog.dismiss();
                    return;
                }

                // This guard keeps a second tap from starting a second upload while the first is
                // still running.
                if (publishing) {
                    ToastUtils.showInfo(hostActivity, "上报中...");
                    return;
                }

                loadingDialog.show();

                buildRequestBody();

                // The flag is set before the call so that a synchronous error callback from the
                // presenter can clear it again.
                publishing = true;
                ((PushPresent) presenter).publish(requestBody);
                break;
        }
    }

    @Override
    public void onPublishSuccess() {
        publishing = false;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showSuccess(hostActivity, "成功");

        images.clear();
        images.add(new CaseImageBean(R.mipmap.ic_image_select));
        images.add(new CaseImageBean(R.mipmap.ic_image_select));
        images.add(new CaseImageBean(R.mipmap.ic_image_select));
        images.add(new CaseImageBean(R.mipmap.ic_video_select));
        imageAdapter.notifyDataSetChanged();

        // Restarts location with placePicked cleared and resets the date and description.
        initLocation();
    }

    @Override
    public void showError(String errorMsg) {
        // Any presenter error also ends the publishing state, so the user can submit again.
        publishing = false;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showError(hostActivity, errorMsg);
    }

    @Override
    public void showCaseTypes(CaseTypeBean caseTypeBean) {
        this.caseTypeBean = caseTypeBean;
        List<Integer> ids = new ArrayList<>();

        categoryCount = caseTypeBean.getData().size();

        // ids is filled in step with bigCategoryNames, so index i refers to the same category in
        // both lists.
        for (int i = 0; i < categoryCount; i++) {
            if (caseTypeBean.getData().get(i).getLevel() == 1) {
                bigCategoryNames.add(caseTypeBean.getData().get(i).getCateName());
                ids.add(caseTypeBean.getData().get(i).getId());
            }

        }

        // One inner list is added per big category, in the same order as the spinner items.
        for (int i = 0; i < bigCategoryNames.size(); i++) {
            List<String> small = new ArrayList<>();

            for (int j = 0; j < caseTypeBean.getData().size(); j++) {
                // For example, if the big category with id 5 sits at index 0, every entry with
                // parent id 5 goes into the first inner list.
                if (caseTypeBean.getData().get(j).getFId() == ids.get(i)) {
                    small.add(caseTypeBean.getData().get(j).getCateName());
                }
            }
            smallCategoryNames.add(small);
        }

        bigCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRegions(RegionBean regionBean) {
        // An empty or missing list leaves every region field unchanged and shows only a notice.
        regions = regionBean.getData();
        if (regions == null || regions.size() == 0) {
            ToastUtils.showInfo(hostActivity, "未获取到辖区信息");
            return;
        }
        // 设置默认辖区
        regionName = regions.get(0).getName();
        int xiaquCount = 0;
        int regionCount = regions.size();
        ArrayList<RegionBean.DataBean> topRegions = new ArrayList<>();
        for (RegionBean.DataBean dataBean : regions) {
            // Entries whose parent id is 1 are the top-level regions shown in the first spinner.
            if (dataBean.getFId() == 1) {
                topRegions.add(dataBean);
            }
        }
        xiaquCount = topRegions.size();
        for (int i = 0; i < xiaquCount; i++) {
            regionNames.add(topRegions.get(i).getName());
            List<String> subDistrict = new ArrayList<>();
            for (int j = 0; j < regionCount; j++) {
                // The children of each top region are collected by parent id, in the same order as
                // regionNames.
                if (regions.get(j).getFId() == topRegions.get(i).getId()) {
                    subDistrict.add(regions.get(j).getName());
                }
            }
            subRegionNames.add(subDistrict);
        }
        topRegions.clear();
        regionAdapter.notifyDataSetChanged();
    }

    /**
     * 根据对应的辖区名称查询对应的辖区id
     */
    private String getRegionId(String name) {

        // Returns the id of the first region whose name matches exactly. If there are duplicate
        // names, the earlier one wins.
        int size = regions.size();

        for (int i = 0; i < size; i++) {

            if (name.equals(regions.get(i).getName())) {
                return String.valueOf(regions.get(i).getId());
            }
        }

        // When no region matches, for example before the regions have loaded, the id "1" is sent.
        return "1";
    }

    /**
     * Receives the result of a recording started from slot 3. It fills that slot with a screenshot
     * for display and a video path for upload.
     */
    public class VideoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String videoUri = intent.getStringExtra("videoUri");
            String videoScreenshotUri = intent.getStringExtra("videoScreenshotUri");

            // The screenshot path goes in the same field the adapter shows and buildRequestBody
            // uploads as file5.
            images.get(3).setPath(videoScreenshotUri);
            // 视频路径
            images.get(3).setVideoPath(videoUri);
            images.get(3).setVideo(true);

            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 启动选择图片
     */
    public void pickMedia(final int type) {

        // Storage and camera permissions are requested together. The callback gets one combined
        // result, so any refusal shows the error toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {

                if (granted) {
                    // Type 0 opens the gallery for up to three images with camera capture. Its
                    // result comes back in onActivityResult under request code 3.
                    if (type == 0) {
                        Matisse.from(PushFragment.this)
                                // 选择 图片
                                .choose(MimeType.ofImage())
                                .maxSelectable(3)
                                .capture(true)
                                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, FileProviderUtil.getAuthority()))
                                .imageEngine(new GlideImageEngine())
                                .forResult(3);
                    } else {
                        // 启动录像
                        PushPresent.startRecording(getActivity());
                    }

                } else {
                    Toasty.error(hostActivity, "请给与相应权限").show();
                }
            }
        });

    }

    /**
     * 压缩图片
     */
    private void compressImages(List<String> paths) {

        // Resets the counters so a new batch fills the slots from index 0 in the order of the
        // result list.
        compressIndex = 0;
        compressedPaths.clear();

        top.zibin.luban.Luban.Builder builder = top.zibin.luban.Luban.with(getActivity())
                .load(paths);

        // Files of 100 KB or less are not compressed, and the output goes to the app cache
        // directory.
        builder.ignoreBy(100);
        builder.setTargetDir(CacheUtil.getCacheDir());

        // 设置过滤方法
        builder.filter(new top.zibin.luban.CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Rejects empty paths and GIF files by their file extension, ignoring letter case.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });

        builder.setCompressListener(new top.zibin.luban.OnCompressListener() {

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(File file) {
                compressedPaths.add(file.getPath());

                // Each success fills the next photo slot. With three picks, the slots are filled
                // at indexes 0, 1 and 2.
                images.get(compressIndex).setPath(file.getPath());
                imageAdapter.notifyDataSetChanged();
                compressIndex++;
                // the form stays covered until the last picture is done
                if (compressIndex == paths.size()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // 图片压缩异常
                LogUtils.log("push-图片压缩失败");
                ToastUtils.showError(hostActivity, "图片压缩失败");
                // A failed photo still advances the index, so its slot stays empty and the dialog
                // still closes after the last result.
                compressIndex++;
                if (compressIndex == paths.size()) {
                    loadingDialog.dismiss();
                }
            }
        });

        builder.launch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the gallery result. All three photo paths are cleared first, so a new pick
        // replaces the old set instead of adding to it.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            LogUtils.log("ffffffff" + String.valueOf(data.getParcelableArrayListExtra("extra_result_selection")));

            // 重置图片数据
            for (int i = 0; i < 3; i++) {
                images.get(i).setPath(null);
            }

            // 压缩图片
            compressImages(data.getStringArrayListExtra("extra_result_selection_path"));


        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // A map pick marks the place as chosen, so later automatic fixes do not replace these
            // coordinates or the address.
            placePicked = true;
            latitude = data.getDoubleExtra("lat", 0D);
            longitude = data.getDoubleExtra("lng", 0D);
            address = data.getStringExtra("address");

            placeText.setText(address);

            LogUtils.log("fffffffff" + latitude + "   " + longitude + "    " + address);
        }
    }
}
