/*
 * Files a follow-up report for an existing case that arrives in the launching intent, with up to
 * three compressed photos and one recorded video attached, and submits it as a multipart form
 * through PushPresent. initViews wires the four-slot picker grid and the date dialog, then
 * initData seeds those slots and fills the read-only case labels, so initData depends on the views
 * and adapter already existing. Luban compression writes picked photos into slots 0 to 2, and a
 * broadcast receiver fills slot 3 with the video and its screenshot. buildRequestBody reads all
 * four slots at submit time, and the submitting flag, cleared by onPublishSuccess or showError,
 * blocks a second publish while one is pending.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseMvpActivity;
import com.prirerex.tourism.basecomponent.mvp.BasePresenter;
import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.FileProviderUtil;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.LocationSeltionActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.CaseBean;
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
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//推送跟踪上报
public class PushGZActivity extends BaseMvpActivity implements View.OnClickListener, PushContract.PushContractView {
    /**
     * Free-text description sent as caseDeContent; initData clears it on entry.
     */
    private TextInputEditText caseEditView;

    private TextView placeTextView;
    private TextView regionTextView;
    private TextView cateBigTextView;
    private TextView cateSmallTextView;
    /**
     * Holds the report time as yyyy-MM-dd HH:mm:ss, whether from the default set in initData or
     * from the dialog, and its text is sent unchanged as date1.
     */
    private TextView dateShow;

    private Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_gz;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PushPresent();
    }

    /**
     * The case labels on this screen are filled from the passed CaseBean, so this presenter
     * callback leaves the screen as it is.
     */
    @Override
    public void showCaseTypes(CaseTypeBean caseTypeBean) {

    }

    @Override
    public void showRegions(RegionBean regionBean) {

    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("跟踪");
        mProgressDialog = new LoadingDialog(this);
        mImagesList = findViewById(R.id.push_imageslist);
        caseEditView = findViewById(R.id.case_editview);
        placeTextView = findViewById(R.id.place_textview);
        regionTextView = findViewById(R.id.push_xiaqu_text);
        cateBigTextView = findViewById(R.id.push_type1_text);
        cateSmallTextView = findViewById(R.id.push_type2_text);
        dateShow = findViewById(R.id.date_show);
        submitButton = findViewById(R.id.push_submit);
        // With three columns, the four slots render as one row of three photo slots and the video
        // slot alone on a second row.
        mImagesList.setLayoutManager(new GridLayoutManager(activityContext, 3));
        mImageAdapter = new ImageSelectAdapter(mImageLists);
        mImagesList.setAdapter(mImageAdapter);
        dateShow.setOnClickListener(this::onClick);
        findViewById(R.id.date_choose_image).setOnClickListener(this::onClick);

        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 2 are the photo slots seeded in initData and position 3 is the
                // video slot, so a tap on any photo slot opens the multi-image picker and the last
                // slot starts recording.
                if (position < 3) {
                    openPicker(0);
                } else {
                    openPicker(1);
                }
            }
        });
        submitButton.setOnClickListener(this::onClick);
        timePicker = new DateTimeDialog(this, new DateTimeDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long date) {
                // The selected value is multiplied by 1000L, so it is treated as epoch seconds and
                // converted to the milliseconds that SimpleDateFormat.format expects; a value of 1
                // becomes 1000 ms.
                String selectTime = simpleDateFormat.format(date * 1000L);
                dateShow.setText("" + selectTime);
            }
        });
    }

    /**
     * The action is added in initData just before registration, not here.
     */
    IntentFilter videoFilter = new IntentFilter();
    private VideoBroadcastReceiver videoReceiver = null;


    @Override
    public void initData() {
        videoReceiver = new VideoBroadcastReceiver();
        videoFilter.addAction(BroadcastActions.VIDEO_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(videoReceiver, videoFilter);
        // The order of these four placeholders fixes the slot indices used everywhere else (0 to 2
        // photos, 3 video), and the receiver, buildRequestBody and onActivityResult index into
        // them directly, so the list must keep exactly these four entries.
        mImageLists.add(new CaseImageBean(R.mipmap.ic_image_select));
        mImageLists.add(new CaseImageBean(R.mipmap.ic_image_select));
        mImageLists.add(new CaseImageBean(R.mipmap.ic_image_select));
        mImageLists.add(new CaseImageBean(R.mipmap.ic_video_select));
        mImageAdapter.notifyDataSetChanged();
        // The case must be passed under "casebean"; if it is absent, caseBean is null and the
        // getters below throw NullPointerException.
        caseBean = (CaseBean) getIntent().getSerializableExtra("casebean");
        dateShow.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        placeTextView.setText(caseBean.getPlace());
        regionTextView.setText(caseBean.getRegionName());
        cateBigTextView.setText(caseBean.getCateBigName());
        cateSmallTextView.setText(caseBean.getCateSmallName());
        caseEditView.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has created and registered the
        // receiver.
        if (videoReceiver != null) {
            unregisterReceiver(videoReceiver);
        }
    }

    public class VideoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取到视频的Uri路径
            String videoFilePath = intent.getStringExtra("videoUri");
            //获取视频的截图
            String videoScreenshotFilePath = intent.getStringExtra("videoScreenshotUri");
            // Each broadcast overwrites slot 3, so a new recording replaces the previous one; path
            // holds the screenshot shown in the grid and videoPath holds the video file that is
            // uploaded.
            mImageLists.get(3).setPath(videoScreenshotFilePath);
            mImageLists.get(3).setVideoPath(videoFilePath);
            mImageLists.get(3).setVideo(true);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    CaseBean caseBean;
    RequestBody requestBody;

    /**
     * Rebuilt from the current field values on every submit. caseName is "NJ" followed by the
     * 14-digit yyyyMMddHHmmss form of the submit time.
     */
    private void buildRequestBody() {
        requestBody = null;
        long time = System.currentTimeMillis();
        Date nowDate = new Date(time);
        SimpleDateFormat caseNameFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = caseNameFormat.format(nowDate);
        String caseName = "NJ".concat(String.valueOf(timestamp));

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", "" + App.getUid())
                .addFormDataPart("token", App.getUserToken())
                .addFormDataPart("account", App.getAccount())
                .addFormDataPart("casePlace", caseBean.getPlace())
                .addFormDataPart("caseLongitude", String.valueOf(caseBean.getLongitude()))
                .addFormDataPart("caseLatitude", String.valueOf(caseBean.getLatitude()))
                .addFormDataPart("caseReporter", App.getLoginBean().getReturnValue().getNickname())
                .addFormDataPart("caseBigCategory", caseBean.getCateBigName())
                .addFormDataPart("caseSmallCategory", caseBean.getCateSmallName())
                .addFormDataPart("caseRegoinId", String.valueOf(caseBean.getCaseRegoinId()))
                .addFormDataPart("date1", dateShow.getText().toString())
                .addFormDataPart("caseReportSource", "2")
                .addFormDataPart("caseDeContent", caseEditView.getText().toString())
                .addFormDataPart("caseName", caseName)
                .addFormDataPart("caseregion", "1")//案件所在区
                .addFormDataPart("caseFId", String.valueOf(caseBean.getId()));
        // Photo slots with a non-null path go out as file1 to file3, numbered after their slot,
        // and empty slots are skipped, so the numbers can have gaps; if only slot 1 is filled,
        // only file2 is sent.
        for (int i = 0; i < 3; i++) {
            if (mImageLists.get(i).getPath() != null) {
                builder.addFormDataPart("file" + (i + 1), "file" + (i + 1), RequestBody.create(MediaType.parse("file"), new File(mImageLists.get(i).getPath())));
            }
            // Putting the video check inside the last iteration adds it exactly once. Both parts
            // depend on the screenshot path alone: the screenshot goes as file5 and the video as
            // file4.
            if (i == 2) {
                //视频项已选择时
                if (mImageLists.get(3).getPath() != null) {
                    //上传的是视频截屏图片
                    builder.addFormDataPart("file5", "file5", RequestBody.create(MediaType.parse("file"), new File(mImageLists.get(3).getPath())));
                    //上传的是视频
                    builder.addFormDataPart("file4", "file4", RequestBody.create(MediaType.parse("file"), new File(mImageLists.get(3).getVideoPath())));
                }
            }
        }
        requestBody = builder.build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_show:
            case R.id.date_choose_image:
                timePicker.show();
                break;
            case R.id.push_submit:
                // While a publish is in flight, a second tap only shows a notice; the flag is
                // cleared only by onPublishSuccess or showError.
                if (submitting) {
                    ToastUtils.showInfo(activityContext, "上报中...");
                } else {
                    mProgressDialog.show();
                    // The body is built before the flag is set and publish is called, so it
                    // captures the date, text and slots exactly as they are at the moment of the
                    // tap.
                    buildRequestBody();
                    submitting = true;
                    ((PushPresent) presenter).publish(requestBody);
                }
                break;
            case R.id.place_choose:
                Intent intent = new Intent(activityContext, LocationSeltionActivity.class);
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }

    }

    private boolean submitting = false;

    @Override
    public void onPublishSuccess() {
        // The flag is reset and the dialog dismissed before finish so that nothing is left showing
        // over the closing activity.
        submitting = false;
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showSuccess(activityContext, "成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        // Unlike success, an error keeps the activity open with all inputs intact, and the cleared
        // flag lets the user submit again.
        submitting = false;
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showError(activityContext, msg);
    }

    private LoadingDialog mProgressDialog;
    private RecyclerView mImagesList;

    private ImageSelectAdapter mImageAdapter;

    private DateTimeDialog timePicker;


    /**
     * Shared with the compression callbacks: compressIndex picks the slot that the next result
     * fills, and both values are reset at the start of each batch.
     */
    private int compressIndex = 0;
    private List<String> compressedPaths = new ArrayList<>();
    private List<CaseImageBean> mImageLists = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void openPicker(int type) {
        // All three permissions are requested together, and RxPermissions emits true only when
        // every one of them is granted.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        if (type == 0) {
                            Matisse.from(PushGZActivity.this)
                                    .choose(MimeType.ofImage())
                                    .maxSelectable(3)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, FileProviderUtil.getAuthority()))
                                    .imageEngine(new GlideImageEngine())
                                    .forResult(PushGZActivity.REQUEST_CODE_CHOOSE);
                        } else {
                            // Recording does not use REQUEST_CODE_CHOOSE, so onActivityResult
                            // never handles this branch.
                            PushPresent.startRecording(PushGZActivity.this);
                        }
                    } else {
                        Toasty.error(activityContext, "请给与相应权限").show();
                    }
                });
    }

    /**
     * Compresses the picked photos one by one into the cache directory and writes each result into
     * the next photo slot, keeping the loading dialog up until the last callback arrives.
     */
    private void compressImages(List<String> imagePaths) {
        compressIndex = 0;
        compressedPaths.clear();
        Luban.Builder builder = Luban.with(this).load(imagePaths);
        // Luban leaves files smaller than 100 KB uncompressed.
        builder.ignoreBy(100);
        builder.setTargetDir(CacheUtil.getCacheDir());
        // GIFs and empty paths are excluded from compression.
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                /**
                 * 设置gif图片是否
                 * 启用压缩
                 * */
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                mProgressDialog.show();
            }

            @Override
            public void onSuccess(File file) {
                // The n-th callback fills slot n; picking two images fills slots 0 and 1 and
                // leaves slot 2 null, because onActivityResult cleared it.
                compressedPaths.add(file.getPath());
                mImageLists.get(compressIndex).setPath(file.getPath());
                mImageAdapter.notifyDataSetChanged();
                compressIndex++;
                // the form stays covered until the last picture is done
                if (compressIndex == imagePaths.size()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("push-图片压缩失败");
                ToastUtils.showError(activityContext, "图片压缩失败");
                // A failure still advances the index, so the dialog closes after the last
                // callback. The failed image leaves its slot null, which means that slot is
                // skipped at upload, and the next success shifts into the following slot.
                compressIndex++;
                if (compressIndex == imagePaths.size()) {
                    mProgressDialog.dismiss();
                }
            }
        });
        builder.launch();
    }

    /**
     * Identifies the image-picker result; the location picker uses request code 4.
     */
    private static final int REQUEST_CODE_CHOOSE = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            LogUtils.log("ffffffff" + String.valueOf(data.getParcelableArrayListExtra("extra_result_selection")));
            // Clearing all photo slots makes a new selection replace the old set entirely; picking
            // one image after three leaves only slot 0 filled.
            for (int i = 0; i < 3; i++) {
                mImageLists.get(i).setPath(null);
            }
            compressImages(data.getStringArrayListExtra("extra_result_selection_path"));
        }
    }
}
