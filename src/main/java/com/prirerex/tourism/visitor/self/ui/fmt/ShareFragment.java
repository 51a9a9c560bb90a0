/*
 * Runs a travel-note posting form with a title, content, up to ten media items, an address and a
 * play time, and sends them as one multipart POST. initViews wires the views, seeds the picker
 * with an empty video slot and starts a location fix that fills address and coordinates.
 * onActivityResult compresses picked images, size-checks a picked video and applies a map-picked
 * location, all into the same fields. The post button validates the fields, rebuilds requestBody
 * through buildUploadBody and submits it, and the uploading flag blocks a second submit. A
 * receiver registered in lazyLoad replaces the video slot when a recorded video is broadcast.
 */
package com.prirerex.tourism.visitor.self.ui.fmt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dxngxhl.imageselection.t2.ImageSelectionView2;
import com.dxngxhl.imageselection.t2.MediaItem;
import com.dxngxhl.imageselection.t2.OnRemoveListener;
import com.prirerex.tourism.basecomponent.base.BaseLazyFragment;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.bdmap.act.LocationSeltionSetValueActivity;
import com.prirerex.tourism.bdmap.utils.LocationHelper;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.picker.ImagePickerHelper;
import com.prirerex.tourism.visitor.utils.picker.GlideImageLoader;
import com.prirerex.tourism.visitor.view.DateTimeDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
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
 * fragment_share
 */
public class ShareFragment extends BaseLazyFragment implements View.OnClickListener {


    TextView statusBarTitle;
    ImageSelectionView2 imageSelectionView;
    EditText titleEdit;
    EditText contentEdit;
    TextView addressText;
    TextView timeText;
    /**
     * Rebuilt by buildUploadBody on every post press and read right after by onClick; it is never
     * reused across posts.
     */
    RequestBody requestBody;
    LoadingDialog loadingDialog;
    TextView statusBarSpacer;
    LinearLayout statusBarView;
    private DateTimeDialog datePicker;
    /**
     * Boxed, so latitude and longitude stay null until a location fix or a map pick sets them;
     * buildUploadBody sends them through String.valueOf.
     */
    private Double latitude;
    private Double longitude;
    /**
     * One pattern serves the default time, the picker's output and the "playdate" form field, so
     * all three stay in the same text format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Starts empty, and onClick refuses to post while it is null or empty, so a location fix or
     * map pick must arrive first.
     */
    private String address = "";
    /**
     * Set just before the request and cleared in both onSuccess and onError, so a failed post does
     * not lock the button.
     */
    boolean uploading = false;

    @Override
    public final void lazyLoad() {
        // The receiver is created only here, so the broadcast is handled only after the fragment's
        // lazy load has run.
        receiver = new VideoBroadcastReceiver();
        filter.addAction(BroadcastActions.VIDEO_ACTION);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Null until lazyLoad runs, so a fragment destroyed before its lazy load skips
            // unregistering a receiver it never registered.
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public final void initViews() {
        loadingDialog = new LoadingDialog(hostActivity);
        statusBarView = (LinearLayout) findView(R.id.status_top_view);
        statusBarSpacer = (TextView) findView(R.id.status_top_null_view);
        statusBarTitle = (TextView) findView(R.id.status_top_title);
        titleEdit = (EditText) findView(R.id.share_edittext_title);
        contentEdit = (EditText) findView(R.id.share_edittext_content);

        // Sizing the spacer to App.statusBarH pushes the title bar below the system status bar.
        statusBarSpacer.getLayoutParams().height = App.statusBarH;
        statusBarTitle.setText("发布");

        addressText = (TextView) findView(R.id.share_address_text);
        timeText = (TextView) findView(R.id.share_time_text);
        imageSelectionView = (ImageSelectionView2) findView(R.id.share_imageselect);

        imageSelectionView.maxCount = 10;
        imageSelectionView.pickerCallback = new ImagePickerHelper(this);
        imageSelectionView.imageLoader = new GlideImageLoader();
        // The add-image and add-video icons, scale type and background are set on the view
        // returned by init().
        ImageSelectionView2 view = imageSelectionView.init();
        view.addImageResId = R.mipmap.ic_fabu_image;
        view.addVideoResId = R.mipmap.ic_fabu_video;
        view.scaleType = ImageView.ScaleType.CENTER_CROP;
        view.setBackgroundColor(Color.WHITE);
        // A video item with no path acts as the empty video slot; buildUploadBody skips it because
        // its videoPath is null.
        imageSelectionView.addItem(new MediaItem(null, true));

        imageSelectionView.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemove(MediaItem item, int position) {
                // Removing the video at position 0 puts a fresh empty video slot back, so the form
                // always offers one place for a video.
                if (position == 0 && item.isVideo) {
                    imageSelectionView.insertItem(new MediaItem(null, true));
                }
            }
        });

        findView(R.id.share_address).setOnClickListener(this);
        findView(R.id.share_time).setOnClickListener(this);
        findView(R.id.share_post).setOnClickListener(this);


        // Defaults the play time to now, in dateFormat's pattern.
        timeText.setText(dateFormat.format(new Date(System.currentTimeMillis())));

        datePicker = new DateTimeDialog(getActivity(), new DateTimeDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long timestamp) {
                // The dialog reports seconds, so the value is scaled to milliseconds before
                // formatting; for example, 1700000000 becomes 1700000000000 ms.
                String date = dateFormat.format(timestamp * 1000L);
                timeText.setText(date + "");
            }
        });


        // Each fix overwrites the shown text, the address sent with the post and both coordinates;
        // the label uses getAddress().address while the posted value uses getAddrStr().
        new LocationHelper(hostActivity).startLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                addressText.setText(bdLocation.getAddress().address);
                address = bdLocation.getAddrStr();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                LogUtils.log("定位" + bdLocation.getCity());
            }
        });


    }

    @Override
    public final void initData() {

    }


    /**
     * Adds the fixed form fields first, then one file part per media item; several images repeat
     * the part name "pictureFile", and items without a path add no part.
     */
    private void buildUploadBody() {
        requestBody = null;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", App.getUserToken())
                .addFormDataPart("account", App.getAccount())
                .addFormDataPart("touristid", App.getUid() + "")
                .addFormDataPart("address", address)
                .addFormDataPart("latitude", String.valueOf(latitude))
                .addFormDataPart("longitude", String.valueOf(longitude))
                .addFormDataPart("playdate", timeText.getText().toString())
                .addFormDataPart("title", titleEdit.getText().toString())
                .addFormDataPart("content", contentEdit.getText().toString());

        for (MediaItem item : imageSelectionView.getImagePaths()) {
            if (item.isVideo) {
                Log.e("ffffff", "sdsssss == " + item.videoPath);
                if (item.videoPath != null) {
                    builder.addFormDataPart("videoFile", "videoFile", RequestBody.create(MediaType.parse("file"), new File(item.videoPath)));
                }
            } else {
                Log.e("ffffff", "sdsssss22 == " + item.imagePath);
                if (item.imagePath != null) {
                    builder.addFormDataPart("pictureFile", "pictureFile", RequestBody.create(MediaType.parse("file"), new File(item.imagePath)));
                }
            }
        }

        requestBody = builder.build();
    }


    /**
     * The one-element array serves as a counter the anonymous listener can decrement; each success
     * or error takes one off. For example, with three paths the dialog shown in onStart is
     * dismissed after the third callback.
     */
    private void compressImages(List<String> paths) {
        final int[] left = {paths.size()};
        Luban.Builder builder = Luban.with(hostActivity).load(paths);
        // 设置压缩参数
        builder.ignoreBy(100);
        // Compressed copies are written to the app cache directory rather than next to the
        // originals.
        builder.setTargetDir(com.prirerex.tourism.basecomponent.utils.CacheUtil.getCacheDir());//设置压缩图片文件的缓存目录
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // 跳过空路径和 gif 图片
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        // 回调接口：压缩开始前、压缩成功后、压缩失败
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // 压缩开始前调用，显示 loading
                loadingDialog.show();
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
                imageSelectionView.addItem(new MediaItem(file.getPath(), false));
                LogUtils.log("push-图片压缩" + file.getPath());
                // the form stays covered until the last picture is done
                if (--left[0] == 0) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // 压缩失败时调用
                LogUtils.log("push-图片压缩失败");
                ToastUtils.show(hostActivity, "图片压缩失败");
                if (--left[0] == 0) {
                    loadingDialog.dismiss();
                }
            }
        });
        // 启动压缩
        builder.launch();
    }

    /**
     * Expects "videoUri" and "videoScreenshotUri" extras; the screenshot is the item's first
     * argument and the video its second, and the item replaces the current video slot.
     */
    public class VideoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String videoUri = intent.getStringExtra("videoUri");
            String videoScreenshotUri = intent.getStringExtra("videoScreenshotUri");
            imageSelectionView.updateVideoItem(new MediaItem(videoScreenshotUri, videoUri, true));
        }
    }

    /**
     * Created with the fragment but gets its action only in lazyLoad, just before registration.
     */
    IntentFilter filter = new IntentFilter();
    private VideoBroadcastReceiver receiver = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_address:
                Intent intent = new Intent(hostActivity, LocationSeltionSetValueActivity.class);
                // Request code 4 is matched by the map branch in onActivityResult.
                startActivityForResult(intent, 4);
                break;
            case R.id.share_time:
                datePicker.show();
                break;
            case R.id.share_post:
                // Checks run in order (title, then content or media, then address), and the first
                // failure shows its toast and stops the post.
                if (titleEdit.getText().toString().isEmpty()) {
                    ToastUtils.show(hostActivity, "请填写标题");
                    return;
                }

                // Empty content is accepted as long as at least one media item is present.
                if ("".equals(contentEdit.getText().toString()) && imageSelectionView.getImagePaths().size() <= 0) {
                    ToastUtils.show(hostActivity, "请填写内容");
                    return;
                }

                if (address == null || "".equals(address)) {
                    ToastUtils.show(hostActivity, "定位失败");
                    return;
                }

                // The body is rebuilt from the current field values before the in-progress check.
                buildUploadBody();
                if (!uploading) {
                    uploading = true;
                    loadingDialog.show();
                    // The request runs on an IO thread and its callbacks come back on the main
                    // thread, where the views can be touched.
                    VisitorApiHolder.getApi().submitBody("http://server.example:27080/zhly/u/appConnector/insertTravelNotes.shtml", requestBody)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseResult>(null) {
                                @Override
                                public void onSuccess(BaseResult data) {
                                    ToastUtils.showSuccess(hostActivity, data.msg);
                                    uploading = false;
                                    loadingDialog.dismiss();
                                    imageSelectionView.getImagePaths().clear();
                                    titleEdit.setText("");
                                    contentEdit.setText("");
                                    // Rebuilds the picker as initViews left it: only the add
                                    // button, then an empty video slot inserted after the adapter
                                    // refresh.
                                    imageSelectionView.items.clear();
                                    imageSelectionView.items.add(imageSelectionView.addButtonItem);
                                    imageSelectionView.adapter.notifyDataSetChanged();
                                    imageSelectionView.insertItem(new MediaItem(null, true));
                                }

                                @Override
                                public void onError(String error) {
                                    uploading = false;
                                    ToastUtils.show(hostActivity, error);
                                    loadingDialog.dismiss();
                                }
                            });
                } else {
                    ToastUtils.show(hostActivity, "上传中");

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("选择sdfsdfsdfsdfsdf");
        // For request code 273 the returned path list is sent to compressImages, which adds the
        // results as image items.
        if (requestCode == 273 && resultCode == getActivity().RESULT_OK) {
            LogUtils.log("选择图片  =  " + data.getStringArrayListExtra("extra_result_selection_path"));
            compressImages(data.getStringArrayListExtra("extra_result_selection_path"));
        } else if (requestCode == 274 && resultCode == getActivity().RESULT_OK) {
            LogUtils.log("选择视频  =  " + data.getStringArrayListExtra("extra_result_selection_path"));
            long videoKb = 0;
            try {
                // Size is taken in KB by integer division; 12,000,000 bytes gives 11718 KB and is
                // rejected, and 9,000,000 bytes gives 8789 KB and is accepted.
                videoKb = new File((data.getStringArrayListExtra("extra_result_selection_path")).get(0)).length() / 1024;
                if (videoKb < 10000) {
                    // The same video path serves as both the preview and the video file.
                    imageSelectionView.updateVideoItem(new MediaItem(data.getStringArrayListExtra("extra_result_selection_path").get(0),
                            data.getStringArrayListExtra("extra_result_selection_path").get(0), true));
                } else {
                    ToastUtils.show(hostActivity, "请选择小于10m的视频");
                }
            } catch (Exception e) {
                // Any failure while reading or measuring the file is only logged; the form is left
                // unchanged.
                LogUtils.log(e.toString());
            }
            LogUtils.log("选择视频  大小  =  " + new File((data.getStringArrayListExtra("extra_result_selection_path")).get(0)).length() / 1024 + "k");
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Missing extras give 0 for either coordinate; the map pick overwrites whatever the
            // location fix had set.
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            address = data.getStringExtra("address");
            addressText.setText(address);
            LogUtils.log("fffffffff" + latitude + "   " + longitude + "    " + address);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_share;
    }

}
