/*
 * Signs a visitor in with an account and password or with a QQ or WeChat identity, all through one
 * login request. Both paths clear the four request fields, fill in their own, and call doLogin,
 * which sends them on an IO thread and handles the reply on the main thread. A successful reply is
 * stored, set as the app's login bean, used to connect the IM service, and closes the screen. An
 * unregistered account instead opens a dialog to bind a phone number, register, or cancel.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.DialogUtil;
import com.prirerex.tourism.basecomponent.utils.JsonUtils;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.im.IMHelper;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.LoginBean;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    TextInputEditText accountInput;
    TextInputEditText passwordInput;
    String account;
    String encryptedPassword;
    PlatformDb platformDb;
    String qqUserId = "";
    String wechatUserId = "";
    /**
     * Set by doLogin and cleared by both its reply and error handlers; the account button ignores
     * taps while it is true, so that button has one request in flight at a time.
     */
    boolean loggingIn = false;

    @Override
    public void initViews() {
        setTitle("登录");
        findViewById(R.id.toLogin).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget).setOnClickListener(this);
        findViewById(R.id.QQ_login).setOnClickListener(this);
        findViewById(R.id.Wechat_login).setOnClickListener(this);
        accountInput = findViewById(R.id.account);
        passwordInput = findViewById(R.id.password);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toLogin:
                if (loggingIn)
                    return;
                // Clearing the platform ids makes a password login send empty QQ and WeChat ids
                // even after an earlier third-party attempt.
                account = "";
                encryptedPassword = "";
                qqUserId = "";
                wechatUserId = "";
                account = accountInput.getText().toString();
                // Only this value, computed by UrlUtils.signature from account and password, goes
                // to the API; the typed password itself is not passed.
                encryptedPassword = UrlUtils.signature(account, passwordInput.getText().toString());
                if (account.isEmpty()) {
                    ToastUtils.showError(activityContext, "账号不可为空");
                    return;
                }
                if (passwordInput.getText().toString().isEmpty()) {
                    ToastUtils.showError(activityContext, "密码不可为空");
                    return;
                }
                doLogin();
                break;
            case R.id.register:
                startActivity(new Intent(activityContext, RegisterActivity.class));
                break;
            case R.id.forget:
                startActivity(new Intent(activityContext, ResetPassActivity.class));
                break;
            case R.id.QQ_login:
                loginWithPlatform(QQ.NAME);
                break;
            case R.id.Wechat_login:
                loginWithPlatform(Wechat.NAME);
                break;
        }
    }

    public final void doLogin() {
        // 用户登录
        loggingIn = true;
        VisitorApiHolder.getApi().login(account, encryptedPassword, qqUserId, wechatUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                            // The body is read as a raw string so the same JSON can be parsed
                            // twice and stored; anything this handler throws other than
                            // NullPointerException is routed by RxJava to the error handler below.
                            String json = responseBody.string();
                            try {
                                LoginBean baseResult = JsonUtils.fromJson(json, LoginBean.class);
                                // A reply without a return value makes getReturnValue() null, so
                                // this call throws NullPointerException and control moves to the
                                // catch block, which reparses the reply as a plain BaseResult.
                                LogUtils.log("token=" + baseResult.getReturnValue().getAccount());
                                if (baseResult.success) {
                                    ToastUtils.showSuccess(activityContext, "登录成功");
                                    //存储请求结果
                                    SpUtil.putString(activityContext, UrlConstants.LOGIN_URL, json);
                                    App.setLoginBean(baseResult);
                                    // Reads the rongyunToken from the bean just set, so
                                    // setLoginBean has to come first.
                                    IMHelper.connect(App.getLoginBean().getReturnValue().getRongyunToken());
                                    LogUtils.log("token="+App.getUserToken());
                                    finish();
                                } else {
                                    ToastUtils.showError(activityContext, baseResult.error);
                                }
                            } catch (NullPointerException e) {
                                BaseResult baseResult = JsonUtils.fromJson(json, BaseResult.class);
                                // Only this exact server message opens the bind or register
                                // dialog; any other error is only shown as a toast.
                                if (baseResult.error.equals("该账号未注册")) {
                                    DialogUtil.getBuilder(activityContext).setMessage("该账号未注册")
                                            .setPositiveButton("绑定已有账号", (dialog, which) -> {
                                                RegisterPage registerPage = new RegisterPage();
                                                registerPage.setRegisterCallback(new EventHandler() {

                                                    @Override
                                                    public void afterEvent(int event, int result, Object data) {
                                                        // Only a completed verification binds, using the
                                                        // phone from the data map; a successful bind shows
                                                        // the server message and does not log in again.
                                                        if (result == SMSSDK.RESULT_COMPLETE) {
                                                            ((HashMap) data).get("country");
                                                            String phone = (String) ((HashMap) data).get("phone");
                                                            Log.e("fffffff", phone + " = " + qqUserId + "  = " + wechatUserId);
                                                            VisitorApiHolder.getApi().bindQqAndWeChat(phone, qqUserId, wechatUserId)
                                                                    .subscribeOn(Schedulers.io())
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(new BaseObserver(null) {
                                                                        @Override
                                                                        public void onSuccess(Object baseResponse) {
                                                                            BaseResult baseResult = (BaseResult) baseResponse;
                                                                            ToastUtils.showSuccess(activityContext, baseResult.msg);
                                                                        }

                                                                        @Override
                                                                        public void onError(String msg) {
                                                                            ToastUtils.showError(activityContext, msg);
                                                                        }
                                                                    });
                                                        }
                                                    }
                                                });
                                                // 由于不需要其他设置，因此调用此函数进行注册页面的显示
                                                registerPage.show(activityContext);
                                            })
                                            .setNeutralButton("注册", (dialog, which) -> startActivity(new Intent(activityContext, RegisterActivity.class)))
                                            .setNegativeButton("取消", null)
                                            .show();
                                } else {
                                    ToastUtils.showError(activityContext, baseResult.error);
                                }
                            }
                            // Cleared after either branch so the account button works again once a
                            // reply is handled.
                            loggingIn = false;
                        }
                        , throwable -> {
                            LogUtils.log(throwable.toString());
                            LogUtils.log("token=" + throwable.toString());
                            ToastUtils.showError(activityContext, "登录失败");
                            loggingIn = false;
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Clears all four request fields so only the id gathered from this platform is sent.
     */
    private void loginWithPlatform(String platName) {
        account = "";
        encryptedPassword = "";
        qqUserId = "";
        wechatUserId = "";
        Platform plat = ShareSDK.getPlatform(platName);
        // removeAccount(true) drops any stored authorization for the platform, so the user
        // authorizes again.
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                LogUtils.log("userinfo=" + platform.getDb().exportData());
                LogUtils.log("userinfo=" + platform.getName());
                LogUtils.log("userinfo=" + hashMap.toString());
                // Other actions are ignored. The user id goes into the field matching the
                // platform, and doLogin sends it with an empty account and password.
                if (action == Platform.ACTION_USER_INFOR) {
                    platformDb = platform.getDb();
                    platformDb.getToken();
                    platformDb.getUserGender();
                    platformDb.getUserIcon();
                    platformDb.getUserId();
                    platformDb.getUserName();
                    if (platform.getName().equals(QQ.NAME)) {
                        qqUserId = platformDb.getUserId();
                    } else {
                        wechatUserId = platformDb.getUserId();
                    }
                    doLogin();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failures and cancels only log or do nothing, so no request is sent and loggingIn
                // is left as it was.
                LogUtils.log(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        plat.isClientValid();
        if (plat.isAuthValid()) {
            //已经授权过了
            Toast.makeText(this, "已经授权过了", Toast.LENGTH_SHORT).show();
        } else {
            //开始授权
            ShareSDK.setActivity(this);
            // showUser(null) asks for the current user's own profile, which reports back through
            // onComplete with ACTION_USER_INFOR.
            plat.showUser(null);
        }
    }
}
