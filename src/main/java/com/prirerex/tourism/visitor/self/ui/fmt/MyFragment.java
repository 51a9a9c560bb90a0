/*
 * Runs the personal-center screen: it shows the user's nickname and account, sends taps to travel
 * notes, complaints, favourites, profile and settings, logs out, and binds QQ or WeChat accounts
 * through ShareSDK. lazyLoad and onResume both fetch user info with loadUserInfo, which stores the
 * response in userBean and marks platforms that are already bound. onClick reads that field to
 * choose between the tapped target and the login screen. Logout clears the IM session, the stored
 * login value, App's login bean and userBean. authorizePlatform starts a ShareSDK user-info
 * request whose completion callback sends the platform ids to the bind API and, on success,
 * reloads user info.
 */
package com.prirerex.tourism.visitor.self.ui.fmt;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.prirerex.tourism.basecomponent.base.BaseLazyFragment;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.DialogUtil;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.im.IMHelper;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.UserBean;
import com.prirerex.tourism.visitor.self.ui.act.LoginActivity;
import com.prirerex.tourism.visitor.self.ui.act.MyInformationActivity;
import com.prirerex.tourism.visitor.self.ui.act.SettingActivity;
import com.prirerex.tourism.visitor.travel.act.MyCollectionActivity;
import com.prirerex.tourism.visitor.travel.act.MyComplaintsActivity;
import com.prirerex.tourism.visitor.travel.act.MyTravelActivity;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * description: 个人中心
 */
public class MyFragment extends BaseLazyFragment implements View.OnClickListener {
    TextView statusBarView;
    TextView titleView;
    LoadingDialog loadingDialog;


    TextView nicknameView;
    TextView accountView;
    private TextView logoutView;
    private LinearLayout headLayout;
    private ImageView headImage;
    /**
     * Rebuilt from the current account in both lazyLoad and onResume, so a change of account gives
     * a new head image URL.
     */
    private String headUrl;
    /**
     * Holds the last getUserInfo response, even one whose success flag is false; it is set back to
     * null on logout. onClick treats a null value, or a null return value, as not logged in.
     */
    private UserBean userBean;
    private TextView qqBindView;
    private TextView wechatBindView;
    /**
     * Each bind request sends both of these fields, so an id obtained in an earlier authorization
     * in this fragment is sent again with the new one.
     */
    String qqUserId;
    String wechatUserId;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        statusBarView = (TextView) findView(R.id.status_top_null_view);
        titleView = (TextView) findView(R.id.status_top_title);
        // The spacer view takes the status bar height so that the title row starts below the
        // system status bar.
        statusBarView.getLayoutParams().height = App.statusBarH;
        titleView.setText("个人中心");

        // This one dialog is shared by the logout flow and the bind callbacks.
        loadingDialog = new LoadingDialog(hostActivity);

        nicknameView = (TextView) findView(R.id.nickname);
        accountView = (TextView) findView(R.id.account);
        logoutView = (TextView) findView(R.id.login_out);
        headLayout = (LinearLayout) findView(R.id.my_head_layout);
        headImage = (ImageView) findView(R.id.headImage);

        qqBindView = (TextView) findView(R.id.qqisbind);
        wechatBindView = (TextView) findView(R.id.wechat_isbind);

        // The QQ and WeChat row listeners set here are removed again by loadUserInfo once the
        // matching platform id comes back non-empty.
        findView(R.id.my_youji).setOnClickListener(this);
        findView(R.id.my_tousu).setOnClickListener(this);
        findView(R.id.my_shoucang).setOnClickListener(this);
        findView(R.id.my_wechat).setOnClickListener(this);
        findView(R.id.my_qq).setOnClickListener(this);
        findView(R.id.my_setting).setOnClickListener(this);

        logoutView.setOnClickListener(this);
        headLayout.setOnClickListener(this);


    }

    @Override
    public final void lazyLoad() {
        // Runs when the fragment first becomes visible; it computes the head URL and fetches user
        // info.
        headUrl = UrlUtils.getUserHeadUrl(App.getAccount());
        loadUserInfo();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The head image is reloaded on every resume, with ic_head used both while loading and on
        // error.
        headUrl = UrlUtils.getUserHeadUrl(App.getAccount());
        ImageLoader2.loadImage(hostActivity, headUrl, R.mipmap.ic_head, R.mipmap.ic_head, headImage);

        // User info is refetched only when the views exist and App holds a login bean, so coming
        // back from LoginActivity after signing in refreshes the labels and userBean.
        if (headImage != null && App.getLoginBean() != null) {
            loadUserInfo();
        }
    }

    public void onClick(View view) {
        // Until loadUserInfo has stored a user with a non-null return value, every tap but 设置
        // opens the login screen instead of its target.
        if ((userBean == null || userBean.getReturnValue() == null) && view.getId() != R.id.my_setting) {
            startActivity(new Intent(hostActivity, LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.my_youji:
                    startActivity(new Intent(hostActivity, MyTravelActivity.class));
                    break;
                case R.id.my_tousu:
                    startActivity(new Intent(hostActivity, MyComplaintsActivity.class));
                    break;
                case R.id.my_shoucang:
                    startActivity(new Intent(hostActivity, MyCollectionActivity.class).putExtra("title", "我的收藏"));
                    break;
                case R.id.my_wechat:
                    authorizePlatform(Wechat.NAME);
                    break;
                case R.id.my_qq:
                    authorizePlatform(QQ.NAME);
                    break;
                case R.id.my_head_layout:
                    startActivity(new Intent(hostActivity, MyInformationActivity.class));

                    break;
                case R.id.login_out:
                    // The logout request runs only after the user confirms the dialog.
                    DialogUtil.getConfirmDialog(hostActivity, "是否退出登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingDialog.show();
                            VisitorApiHolder.getApi().logout(App.getAccount(), App.getUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    BaseResult result = (BaseResult) o;
                                    // When the success flag is false nothing is reset and no
                                    // message is shown; only the dialog is dismissed.
                                    if (result.success) {
                                        IMHelper.logout();
                                        // The stored login value is overwritten with an empty
                                        // string under the LOGIN_URL key, and App's login bean is
                                        // cleared. Together with userBean becoming null, this
                                        // sends every later tap except settings to the login
                                        // screen.
                                        SpUtil.putString(hostActivity, UrlConstants.LOGIN_URL, "");
                                        App.setLoginBean(null);
                                        userBean = null;
                                        nicknameView.setText("未登录");
                                        accountView.setText("未登录");

                                        ToastUtils.showSuccess(hostActivity, result.msg);
                                        startActivity(new Intent(hostActivity, LoginActivity.class));
                                    }
                                    loadingDialog.dismiss();
                                }
                            }, new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // The error consumer covers a failed request, for example a
                                    // network error, and reports a fixed logout-failed message.
                                    loadingDialog.dismiss();
                                    ToastUtils.showError(hostActivity, "退出失败");
                                }
                            });
                        }
                    }).show();

                    break;
            }

        }

        // This switch runs whatever the login state, so 设置 opens SettingActivity logged in or not.
        switch (view.getId()) {
            case R.id.my_setting:
                startActivity(new Intent(hostActivity, SettingActivity.class));
                break;

        }
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        VisitorApiHolder.getApi().getUserInfo(App.getUserToken(), App.getAccount()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(null) {
                           @Override
                           public final void onSuccess(Object o) {
                               UserBean bean = (UserBean) o;
                               // userBean is assigned before the success check, so a failed
                               // response is still stored; if its return value is null, onClick
                               // keeps treating the user as logged out.
                               userBean = bean;
                               if (userBean.success) {
                                   nicknameView.setText(bean.getReturnValue().getNickName());
                                   accountView.setText("账号：" + App.getAccount());

                                   // A platform counts as bound only when its id is neither null
                                   // nor empty.
                                   if (userBean.getReturnValue().getQqId() != null && !"".equals(userBean.getReturnValue().getQqId())) {
                                       qqBindView.setVisibility(View.VISIBLE);
                                       // With the listener removed, tapping the bound QQ row no
                                       // longer reaches onClick at all, so it neither authorizes
                                       // again nor redirects. Nothing in this class puts the
                                       // listener back.
                                       findView(R.id.my_qq).setOnClickListener(null);

                                   }

                                   if (userBean.getReturnValue().getWechatId() != null && !"".equals(userBean.getReturnValue().getWechatId())) {
                                       wechatBindView.setVisibility(View.VISIBLE);
                                       findView(R.id.my_wechat).setOnClickListener(null);
                                   }


                               } else {
                                   // When the success flag is false, the labels keep their old
                                   // text and the server's error string is shown.
                                   ToastUtils.show(hostActivity, userBean.error);
                               }
                           }

                           @Override
                           public final void onFailure(String msg) {
                               ToastUtils.show(hostActivity, msg);
                           }
                       }

        );
    }


    /**
     * @param platformName 微信 qq
     */
    private void authorizePlatform(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Any locally cached authorization for the platform is cleared first, so the request that
        // follows authorizes afresh.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                LogUtils.log("userinfo=" + platform.getName());
                // showUser finishes here with ACTION_USER_INFOR. Completions for any other action
                // are ignored, so no bind request is sent for them.
                if (action == Platform.ACTION_USER_INFOR) {//在oncomplete方法中，我们会获取用户授权信息
                    PlatformDb platDB = platform.getDb();//通过DB获取各种数据
                    String token = platDB.getToken();  //获取授权token
                    String gender = platDB.getUserGender();  //获取用户性别
                    String icon = platDB.getUserIcon();   //获取用户头像
                    String id = platDB.getUserId();   //获取用户ID
                    String nickName = platDB.getUserName();   //获取用户名字

                    // Only the field for the platform just authorized is updated. The other field
                    // keeps its earlier value, which may still be null, and both are sent to
                    // bindQqAndWeChat.
                    if (platform.getName().equals(QQ.NAME)) {
                        qqUserId = platDB.getUserId();
                        LogUtils.logWithTag("qqid", qqUserId);
                    } else {
                        wechatUserId = platDB.getUserId();
                    }

                    // This runs on ShareSDK's worker thread; the answer is observed on the main thread.
                    LogUtils.log("bind");
                    VisitorApiHolder.getApi().bindQqAndWeChat(App.getAccount(), qqUserId, wechatUserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            BaseResult result = (BaseResult) o;
                            if (result.success) {
                                ToastUtils.showSuccess(hostActivity, result.msg);
                                // The user info is reloaded after a successful bind so that the
                                // bound marker appears and the row's tap listener is removed.
                                loadUserInfo();
                            } else {
                                // When the server reports failure, its error string is shown and
                                // the ids stay in the fields for the next bind.
                                ToastUtils.showError(hostActivity, result.error);
                            }
                            loadingDialog.dismiss();
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Throwable throwable = (Throwable) o;
                            loadingDialog.dismiss();
                            ToastUtils.showError(hostActivity, throwable.getMessage());

                        }
                    });
                }
            }

            // Authorization errors and cancellations are both dropped silently; no message is
            // shown and nothing is sent.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        platform.isClientValid();
        // When the platform still reports a valid authorization, the fragment only shows a notice
        // that authorization was already granted, and no bind request is made.
        if (platform.isAuthValid()) {
            Toast.makeText(hostActivity, "已经授权过了", Toast.LENGTH_SHORT).show();
        } else {

            // ShareSDK is given the host activity to run its authorization flow from.
            // showUser(null) then asks for the authorizing user's own profile, which ends in
            // onComplete above.
            ShareSDK.setActivity(getActivity());
            platform.showUser(null);
        }
    }


}
