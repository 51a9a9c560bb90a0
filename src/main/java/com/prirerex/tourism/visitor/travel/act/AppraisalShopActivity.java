/*
 * Lets a visitor rate a business, pick tags, write text and attach images, then posts everything
 * as one multipart comment. initData loads the tag list into the flow layout. Images come back
 * from the picker through onActivityResult and are compressed before they join the selection view.
 * The title-bar button builds and submits the form, using the target and type ids taken from the
 * launching intent's id and typeId extras, which default to 0.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.prirerex.tourism.visitor.travel.bean.BuinessTagsBean;
import com.prirerex.tourism.visitor.utils.picker.GlideImageLoader;
import com.prirerex.tourism.visitor.utils.picker.ImagePickerHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布评论界面
 */
public class AppraisalShopActivity extends BaseActivity {
    TagFlowLayout tagLayout;
    LayoutInflater inflater;
    ImageSelectionView imageSelectView;
    LoadingDialog loadingDialog;
    EditText commentEdit;
    RatingBar ratingBar;
    RequestBody requestBody;
    /**
     * Display names in the same order as tags, so a flow-layout position indexes both lists.
     */
    List<String> tagNames = new ArrayList<>();
    //tag
    ArrayList<BuinessTagsBean.ReturnValueBean> tags = new ArrayList<>();
    int targetId;
    int typeId;
    /**
     * Set before the request and cleared in both callbacks; while it is true, further taps still
     * build a body but send nothing.
     */
    boolean submitting = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_appraisal_shop;
    }

    @Override
    public final void initViews() {
        loadingDialog = new LoadingDialog(activityContext);

        targetId = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        setTitle("店铺商家");
        showRightTitle().setText("发布");
        // The listener is registered before commentEdit, ratingBar and tagLayout are looked up
        // below; it reads them only on a tap, after initViews has finished.
        showRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A rating of 0 stops the submit before any form is built.
                if (ratingBar.getRating() == 0) {
                    ToastUtils.showWarning(activityContext, "请评分");
                    return;
                }

                requestBody = null;

                LogUtils.log(App.getAccount());
                LogUtils.log(String.valueOf(App.getUid()));
                LogUtils.log(String.valueOf(typeId));
                LogUtils.log(String.valueOf(targetId));
                LogUtils.log(getSelectedLabelIds());
                LogUtils.log(String.valueOf(ratingBar.getRating()));
                LogUtils.log(commentEdit.getText().toString());
                // Every form field is text; score is the rating rounded to a whole number, so 3.5
                // stars becomes 4, and labelId is the comma list from getSelectedLabelIds.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", App.getUserToken())
                        .addFormDataPart("account", App.getAccount())
                        .addFormDataPart("touristid", App.getUid() + "")
                        .addFormDataPart("type", String.valueOf(typeId))
                        .addFormDataPart("commentedid", String.valueOf(targetId))
                        .addFormDataPart("labelId", getSelectedLabelIds())
                        .addFormDataPart("score", String.valueOf(Math.round(ratingBar.getRating())))
                        .addFormDataPart("content", commentEdit.getText().toString());

                // Each chosen image becomes its own pictureFile part, read from its path on disk
                // when the body is written.
                for (String imagePath : imageSelectView.getImagePaths()) {
                    builder.addFormDataPart("pictureFile", "pictureFile", RequestBody.create(MediaType.parse("file"), new File(imagePath)));
                }

                requestBody = builder.build();

                if(!submitting){
                    submitting = true;
                    loadingDialog.show();
                    // Posted to a fixed endpoint through submitBody rather than a typed API
                    // method, with the result handled on the main thread.
                    VisitorApiHolder.getApi().submitBody("http://tourism.example:27080/zhly/u/appConnector/insertTouristComment.shtml", requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver(null) {
                                @Override
                                public void onSuccess(Object result) {
                                    BaseResult baseResult = (BaseResult) result;
                                    submitting = false;
                                    ToastUtils.showSuccess(activityContext, baseResult.msg);
                                    loadingDialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onError(String msg) {
                                    submitting = false;
                                    ToastUtils.showWarning(activityContext, msg);
                                    loadingDialog.dismiss();
                                }
                            });
                }
            }
        });

        commentEdit = findViewById(R.id.shop_comment_edit);

        ratingBar = findViewById(R.id.shop_comment_ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });

        tagLayout = findViewById(R.id.appraisashop_flowlayout);

        inflater = LayoutInflater.from(this);

        imageSelectView = findViewById(R.id.appraisashop_imageselect);
        imageSelectView.maxSize = 3;
        imageSelectView.imageHelper = new ImagePickerHelper(this);
        imageSelectView.imageLoader = new GlideImageLoader();
        imageSelectView.addIcon = R.mipmap.ic_image_select;//选择按钮
        ImageSelectionView selectionView = imageSelectView.init(4);
        selectionView.scaleType = ImageView.ScaleType.CENTER_CROP;
        selectionView.refresh();

    }


    /**
     * Turns the selected positions into server tag ids joined by commas: positions {0, 2} over
     * tags with ids 5, 7, 9 build ",5,9", and substring(1) drops the leading comma to give "5,9".
     * With nothing selected the result is empty.
     */
    public final String getSelectedLabelIds() {
        StringBuffer stringBuffer = new StringBuffer();
        Set<Integer> labelSet = tagLayout.getSelectedList();
        for (int id : labelSet) {
            // tags.get takes the position, which lines up because tagNames was filled from tags in
            // the same order.
            stringBuffer.append("," + tags.get(id).getId());
        }
        if (stringBuffer.length() > 0) {
            return stringBuffer.toString().substring(1);
        }

        return "";
    }

    @Override
    public final void initData() {

        VisitorApiHolder.getApi().getBusinessTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {

                    @Override
                    public void onSuccess(Object o) {
                        BuinessTagsBean buinessTagsBean = (BuinessTagsBean) o;
                        // Tags are appended first, and the adapter is set only after both lists
                        // are filled, so positions stay aligned.
                        tags.addAll(buinessTagsBean.getReturnValue());
                        for (BuinessTagsBean.ReturnValueBean bean : tags) {
                            tagNames.add(bean.getName());
                        }

                        tagLayout.setAdapter(new TagAdapter(tagNames) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                // Each tag view is built in code from the name at that position
                                // instead of being inflated from a layout.
                                String tagName = (String) o;
                                TextView tag = new TextView(activityContext);
                                tag.setBackgroundResource(R.drawable.bg_tag_pre);
                                tag.setTextColor(Color.BLACK);
                                tag.setPadding(20, 10, 20, 10);
                                tag.setText(tagName);
                                return tag;
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the layout gets no adapter and only a warning is shown.
                        ToastUtils.showWarning(activityContext, msg);
                    }
                });
    }

    /**
     * Compresses picker results into the cache directory and adds each output file to the
     * selection view, so the view holds the compressed copies, not the originals.
     */
    private void compressImages(List<String> images) {
        //图片压缩
        Luban.Builder builder = Luban.with(activityContext).load(images);
        // Luban leaves files under 100 KB uncompressed.
        builder.ignoreBy(100);
        builder.setTargetDir(CacheUtil.getCacheDir());
        builder.filter(new CompressionPredicate() {
            @Override
            public final boolean apply(String path) {
                // Empty paths and GIFs, matched by extension in any letter case, are excluded from
                // compression.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public final void onStart() {
                // The dialog shown here is dismissed on either success or error.
                loadingDialog.show();
            }

            @Override
            public final void onSuccess(File file) {
                imageSelectView.addImage(file.getPath());
                LogUtils.log("push-图片压缩" + file.getPath());
                loadingDialog.dismiss();
            }

            @Override
            public final void onError(Throwable e) {
                LogUtils.log("push-图片压缩失败");
                loadingDialog.dismiss();
            }
        });
        // launch runs the compression asynchronously and reports through the listener above.
        builder.launch();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the image picker
        if (requestCode == 273
                && resultCode == Activity.RESULT_OK) {
            // Only an OK result for request code 273 is handled, and the path list is read from
            // the same extra for both logging and compression.
            LogUtils.logWithTag("选择图片", "  =  " + data.getStringArrayListExtra("extra_result_selection_path"));

            compressImages(data.getStringArrayListExtra("extra_result_selection_path"));
        }
    }
}
