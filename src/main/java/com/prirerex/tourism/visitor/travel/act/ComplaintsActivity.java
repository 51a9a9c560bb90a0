/*
 * Collects complaint text and up to three compressed pictures, then posts them with the signed-in
 * user's identity as one multipart form. The target's id and type arrive as intent extras and are
 * sent back unchanged as form fields. Picked pictures return through onActivityResult. Luban
 * compresses them into the cache directory, and each result is appended to the image selection
 * view. The submit button later reads the view's paths to build the request body. The submitting
 * flag and the loading dialog bracket each upload, so a second tap while one is in flight sends
 * nothing.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dxngxhl.imageselection.ImageSelectionView;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.picker.GlideImageLoader;
import com.prirerex.tourism.visitor.utils.picker.ImagePickerHelper;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @description 描述  投诉反馈
 */
public class ComplaintsActivity extends BaseActivity {

    EditText contentEdit;
    ImageSelectionView imageSelect;

    /**
     * Shared by compression and upload: it is shown when compression starts and on submit, and
     * dismissed by either set of callbacks.
     */
    LoadingDialog loadingDialog;

    //被投诉对象id
    int complaintedId;
    //被投诉对象类型
    int typeId;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public final void initViews() {
        loadingDialog = new LoadingDialog(activityContext);
        // Missing extras default to 0, and that value is sent as is in the complaintedid and type
        // fields.
        complaintedId = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        setTitle("投诉反馈");
        showRightTitle().setText("提交");
        showRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; text made of spaces passes this check.
                if (contentEdit.getText().toString().isEmpty()) {
                    ToastUtils.show(activityContext, "请填写投诉内容");
                    return;
                }
                // Cleared before rebuilding, so each tap sends a body built from the current text
                // and pictures.
                requestBody = null;
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", App.getUserToken())
                        .addFormDataPart("account", App.getAccount())
                        .addFormDataPart("touristid", App.getUid() + "")
                        .addFormDataPart("type", String.valueOf(typeId))
                        .addFormDataPart("complaintedid", String.valueOf(complaintedId))
                        .addFormDataPart("content", contentEdit.getText().toString());
                // Each selected picture becomes its own part under the same field name
                // pictureFile, so three pictures give three repeated parts. With no pictures, only
                // the text fields are sent.
                for (String path : imageSelect.getImagePaths()) {
                    builder.addFormDataPart("pictureFile", "pictureFile",
                            RequestBody.create(MediaType.parse("file"), new File(path)));
                }
                requestBody = builder.build();
                // The body lives in a field that sendRequestWithOkHttpFormFile reads, so it must
                // be assigned before this call.
                sendRequestWithOkHttpFormFile();
            }
        });
        contentEdit = findViewById(R.id.complaint_edittext);
        imageSelect = findViewById(R.id.feedback_imageselect);
        // The selection view is capped at three pictures, the same count passed to init below.
        imageSelect.maxSize = 3;
        imageSelect.imageHelper = new ImagePickerHelper(this);
        imageSelect.imageLoader = new GlideImageLoader();
        imageSelect.addIcon = R.mipmap.ic_image_add;
        // The scale type is set on the value that init returns, and refresh then redraws with it.
        ImageSelectionView selectionView = imageSelect.init(3);
        selectionView.scaleType = ImageView.ScaleType.CENTER_CROP;
        selectionView.refresh();
    }

    @Override
    public final void initData() {
    }


    /**
     * Guards against overlapping uploads. Both result callbacks reset it, so the user can submit
     * again after a failure.
     */
    boolean submitting = false;
    RequestBody requestBody;


    /**
     * Sends the prepared requestBody on an io thread and handles the reply on the main thread. On
     * success it shows the server's msg and closes the screen. On failure it shows the error and
     * keeps the form for another try. A call while submitting is true does nothing at all.
     */
    private void sendRequestWithOkHttpFormFile() {
        if (!submitting) {
            submitting = true;
            loadingDialog.show();
            VisitorApiHolder.getApi().submitBody("http://server.example:27080/zhly/u/appConnector/insertClientComplaint.shtml",
                    requestBody).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResult>(null) {
                        @Override
                        public void onResult(BaseResult baseResult) {
                            submitting = false;
                            ToastUtils.showSuccess(activityContext, baseResult.msg);
                            loadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            submitting = false;
                            ToastUtils.show(activityContext, errorMsg);
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 273 and RESULT_OK are handled. The chosen file paths come
        // in the extra_result_selection_path string list.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            LogUtils.logWithTag("选择图片", "  =  " + data.getStringArrayListExtra("extra_result_selection_path"));
            compressImages(data.getStringArrayListExtra("extra_result_selection_path"));
        }
    }

    /**
     * Compresses the picked files into the cache directory and adds each output path to the
     * selection view, where the submit button later finds it through getImagePaths.
     */
    private void compressImages(List<String> paths) {

//压缩
        Luban.Builder builder = Luban.with(activityContext).load(paths);
//设置压缩参数
        builder.ignoreBy(100);
        builder.setTargetDir(CacheUtil.getCacheDir());
        // The predicate returns false for empty paths and for names ending in .gif in any letter
        // case, e.g. PHOTO.GIF. Other paths return true.
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(File file) {
                imageSelect.addImage(file.getPath());
                LogUtils.log("push-图片压缩" + file.getPath());
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // A failed picture is only logged and never reaches the selection view, so it is
                // not uploaded.
                LogUtils.log("push-图片压缩失败");
                loadingDialog.dismiss();
            }
        });
        // launch starts the work, and results arrive later through the listener set above.
        builder.launch();
    }

}
