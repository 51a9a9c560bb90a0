package com.prirerex.tourism.visitor.self.ui.act;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.DialogUtil;
import com.prirerex.tourism.basecomponent.utils.FileProviderUtil;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.TextListBean;
import com.prirerex.tourism.visitor.self.bean.UserBean;
import com.prirerex.tourism.visitor.self.ui.adapter.MyInfoAdapter;
import com.prirerex.tourism.visitor.utils.GlideImageEngine;
import com.prirerex.tourism.visitor.utils.UrlUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Shows the user's profile rows under an avatar header; the avatar is changed by picking,
 * compressing, cropping and then uploading an image.
 */
public class MyInformationActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    MyInfoAdapter adapter;
    UserBean.ReturnValueBean userInfo;
    File avatarFile;
    LoadingDialog progressDialog;
    List<TextListBean> items = new ArrayList<>();

    ImageView headImage;
    TextView nickNameText;
    private LinearLayout headLayout;
    String avatarUrl;
    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    public final void initViews() {
        setTitle("我的信息");
        showRightTitle().setText("修改");
        showRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to edit until the profile has loaded.
                if (userInfo == null) {
                    return;
                }
                // The edit screen receives the current values under the keys "nick", "sex" and
                // "age".
                startActivity(new Intent(activityContext, EditUserInfoActivity.class)
                        .putExtra("nick", userInfo.getNickName())
                        .putExtra("sex", userInfo.getSex())
                        .putExtra("age", userInfo.getAge()));
            }
        });
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new MyInfoAdapter(items);
        recyclerView.setAdapter(adapter);

        //头布局
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.include_myinfo_head, null);
        // The header sits above the list rows and holds the avatar and its label.
        adapter.setHeaderView(headerView);
        headLayout = headerView.findViewById(R.id.myinfo_headLayout);
        headImage = headerView.findViewById(R.id.myinfo_headimage);
        nickNameText = headerView.findViewById(R.id.myinfo_nickname);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getTitledConfirmDialog(activityContext,"更换头像", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The single Boolean result is true only when all three permissions are
                        // granted.
                        new RxPermissions(MyInformationActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if ((Boolean) o) {
                                    // The selection returns through onActivityResult with request
                                    // code 3, read from "extra_result_selection_path".
                                    Matisse.from(MyInformationActivity.this).choose(MimeType.ofImage()).maxSelectable(1).capture(true).captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, FileProviderUtil.getAuthority())).imageEngine(new GlideImageEngine()).forResult(3);
                                } else {
                                    es.dmoral.toasty.Toasty.error(activityContext, "请给与相应权限").show();
                                }
                            }
                        });
                    }
                }).show();
            }
        });
    }

    @Override
    public final void initData() {
        loadUserInfo();
        // This runs before loadUserInfo's callback can use avatarUrl, because that callback is
        // posted to the main thread this method is running on.
        avatarUrl = UrlUtils.getUserHeadUrl(App.getAccount());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // nickNameText is set only after initViews, so returning from the edit screen reloads the
        // profile and shows the changes.
        if (nickNameText != null) {
            loadUserInfo();
        }
    }

    /**
     * 加载资料
     */
    private void loadUserInfo() {
        VisitorApiHolder.getApi().getUserInfo(App.getUserToken(), App.getAccount()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver(null) {
            @Override
            public final void onSuccess(Object o) {
                UserBean userBean = (UserBean) o;
                userInfo = userBean.getReturnValue();
                // The list is rebuilt on every load; clearing first keeps a reload from
                // duplicating the rows.
                items.clear();
                items.add(new TextListBean("昵称", userInfo.getNickName()));
                items.add(new TextListBean("年龄", String.valueOf(userInfo.getAge())));
                // Sex 0 shows "男"; any other value shows "女".
                items.add(new TextListBean("性别", userInfo.getSex() == 0 ? "男" : "女"));
                items.add(new TextListBean("手机号", String.valueOf(userInfo.getPhone())));
                // A null or empty id counts as not bound; the same rule applies to QQ below.
                items.add(new TextListBean("微信号", userInfo.getWechatId() != null && !"".equals(userInfo.getWechatId()) ? "已绑定" : "未绑定"));
                items.add(new TextListBean("QQ号", userInfo.getQqId() != null && !"".equals(userInfo.getQqId()) ? "已绑定" : "未绑定"));
                adapter.notifyDataSetChanged();
                // The header label always shows the fixed text "头像", not the nickname.
                nickNameText.setText("头像");
                ImageLoader2.loadImage(activityContext,avatarUrl,R.mipmap.ic_head,R.mipmap.ic_head,headImage);
            }

            @Override
            public final void onError(String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the picked image; only its first path is compressed.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("extra_result_selection_path");
            progressDialog = new LoadingDialog(activityContext);
            Luban.Builder builder = Luban.with(this).load(result.get(0));
            builder.ignoreBy(100);
            builder.setTargetDir(CacheUtil.getCacheDir());
            builder.filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    // Empty paths and .gif files are excluded from compression.
                    return !TextUtils.isEmpty(path) && (!path.toLowerCase().endsWith(".gif"));
                }
            });
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    ToastUtils.showError(activityContext, "图片压缩失败");
                }

                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onSuccess(File file) {
                    progressDialog.dismiss();
                    // The compressed file is kept so it can be deleted after the crop result
                    // arrives; the crop result returns with request code 4.
                    avatarFile = file;
                    Intent intent = new Intent(activityContext, ImageCropActivity.class);
                    intent.putExtra("path", file.getPath());
                    startActivityForResult(intent, 4);
                }
            });
            builder.launch();
        }
        // Request 4 is the cropped image, uploaded as the multipart part "file" under its own file
        // name.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            VisitorApiHolder.getApi().uploadHeadImg(App.getUserToken(), App.getAccount(), body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver(null) {
                @Override
                public final void onSuccess(Object o) {
                    BaseResult baseResult = (BaseResult) o;
                    ToastUtils.showSuccess(activityContext,baseResult.msg);
                    // The image is reloaded from the same avatarUrl after a successful upload, so
                    // the header shows the new avatar.
                    Glide.with(activityContext).load(avatarUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(headImage);
                }

                @Override
                public final void onError(String msg) {
                    ToastUtils.show(activityContext, msg);
                }
            });
            // This runs right after the upload is subscribed, without waiting for it; the file
            // uploaded is the crop output at "path", not avatarFile.
            if (avatarFile != null) {
                avatarFile.delete();
            }
        }
    }
}
