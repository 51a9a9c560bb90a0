/*
 * Resets a forgotten password through SMS verification, reusing the registration layout with the
 * code field shown. Tapping the code label asks SMSSDK to text a code to the phone. Tapping submit
 * validates the form, checks the account with the server, then hands the typed code to SMSSDK.
 * SMSSDK reports both steps to smsEventHandler, which moves them to the main thread, and only a
 * completed code submission calls resetPassword. The password field is filled at submit time and
 * read later by that handler, which is registered in initViews and unregistered in onDestroy.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.utils.CountDownHelper;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 密码重置
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {
    TextInputEditText verifyCodeEdit;
    TextInputLayout verifyCodeLayout;
    TextView codeView;
    TextInputEditText phoneEdit;
    private TextInputEditText pass1Edit;
    private TextInputEditText pass2Edit;
    /**
     * 提交
     */
    private Button submitButton;
    private String confirmPassword;
    /**
     * Captured on each submit tap and read later by smsEventHandler when the code is confirmed, so
     * it holds the value typed at the last submit.
     */
    String password;
    CountDownHelper countDownHelper;
    boolean requesting = false;
    LoadingDialog loadingDialog;
    boolean codeVerified = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        setTitle("忘记密码");
        loadingDialog = new LoadingDialog(activityContext);
        phoneEdit = findViewById(R.id.register_phone);
        phoneEdit.setEnabled(true);
        pass1Edit = findViewById(R.id.register_pass1);
        pass2Edit = findViewById(R.id.register_pass2);
        submitButton = findViewById(R.id.register_Submit);
        codeView = findViewById(R.id.get_code);

        submitButton.setOnClickListener(this);
        codeView.setOnClickListener(this);
        codeView.setText("获取验证码");
        submitButton.setText("重置");
        // The shared registration layout is adapted here: the gender label and the register group
        // are hidden and the verification code input is made visible.
        findViewById(R.id.sexual_label).setVisibility(View.GONE);
        verifyCodeLayout = findViewById(R.id.verify_code_out);
        verifyCodeLayout.setVisibility(View.VISIBLE);
        verifyCodeEdit = findViewById(R.id.verify_code);
        findViewById(R.id.register_group).setVisibility(View.GONE);

        // The countdown is bound to the code label; smsEventHandler starts it only after SMSSDK
        // confirms the code was sent.
        countDownHelper = new CountDownHelper(codeView);

        // Paired with unregisterEventHandler in onDestroy; both code requests and code submissions
        // report back through this handler.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // Only the length is checked: fewer than 11 characters is rejected, while 11 or
                // more passes, so a 12-character entry still reaches SMSSDK.
                if (phoneEdit.getText().toString().length() < 11) {
                    ToastUtils.showWarning(activityContext, "请输入正确手机号");
                    return;
                }
                // The code is requested with country code 86, and only while the label text equals
                // 获取验证码, so a label showing anything else blocks a repeat request.
                if (codeView.getText().equals("获取验证码")) {
                    SMSSDK.getVerificationCode("86", phoneEdit.getText().toString());
                }

                break;
            case R.id.register_Submit:
                password = pass1Edit.getText().toString();
                confirmPassword = pass2Edit.getText().toString();
                // Checks run in order and stop at the first failure: phone length, both passwords
                // present, passwords equal, then at least 6 characters; for example, 12345 typed
                // twice fails only the last check.
                if (phoneEdit.getText().toString().length() < 11) {
                    ToastUtils.showWarning(activityContext, "请输入正确手机号");
                    return;
                }
                if (password.isEmpty() || confirmPassword.isEmpty()) {
                    ToastUtils.showWarning(activityContext, "请输入密码");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showWarning(activityContext, "密码不一致");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.showWarning(activityContext, "密码长度不足6位");
                    return;
                }

                String phone = phoneEdit.getText().toString();
                // The account must exist on the server before the code is submitted;
                // baseResult.success gates this, and otherwise the server's message is shown.
                VisitorApiHolder.getApi().checkAccountExists(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResult>(null) {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                if (baseResult.success) {
                                    // Code length must be 4 to 6 inclusive, so 3 or 7 digits are
                                    // rejected. SMSSDK checks the code itself, and its answer
                                    // arrives through smsEventHandler, not here.
                                    if (verifyCodeEdit.getText().toString().length() < 4 || verifyCodeEdit.getText().toString().length() > 6) {
                                        ToastUtils.showWarning(activityContext, "您的验证码有误");
                                        return;
                                    }
                                    SMSSDK.submitVerificationCode("86", phone, verifyCodeEdit.getText().toString());
                                } else {
                                    ToastUtils.showWarning(activityContext, baseResult.msg);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showWarning(activityContext, msg);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Receives SMSSDK results for both sending and submitting codes; afterEvent does no work
     * itself but copies the result into a Message for the main thread.
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public final void afterEvent(final int event, final int result, final Object data) {
            // Event, result and data are packed into arg1, arg2 and obj so the callback below can
            // rebuild them on the main looper, where the toasts and countDownHelper run.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // A new Handler on the main looper is created for each event; its Callback does the
            // work, and returning false also lets the Handler's own handleMessage run.
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;

                    // 2：获取验证码，3：提交验证码；结果 -1 表示成功
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // On any result other than RESULT_COMPLETE, data is treated as a Throwable
                        // and printed.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // The countdown starts when sending is confirmed, not when the label
                            // is tapped.
                            countDownHelper.start();
                            ToastUtils.showSuccess(activityContext, "发送成功");
                        } else {
                            ((Throwable) data).printStackTrace();
                            ToastUtils.showError(activityContext, "验证码发送失败");
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // A confirmed code triggers the reset: the phone is read again from the
                        // field, and the password captured at submit is passed through
                        // UrlUtils.signature together with that phone.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            codeVerified = true;
                            requesting = true;
                            VisitorApiHolder.getApi().resetPassword(phoneEdit.getText().toString(), UrlUtils.signature(phoneEdit.getText().toString(), password))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseResult>(null) {
                                        @Override
                                        public void onSuccess(BaseResult baseResult) {
                                            requesting = false;
                                            // On success the server's message is shown and the
                                            // screen closes.
                                            ToastUtils.showSuccess(activityContext, baseResult.msg);
                                            finish();
                                            loadingDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            // A server error only shows a toast and leaves the
                                            // screen open for another attempt.
                                            ToastUtils.showWarning(activityContext, msg);
                                        }
                                    });

                        } else {
                            ((Throwable) data).printStackTrace();
                            // A rejected code leaves the form as it is; tapping submit again
                            // repeats the account check before the code is resubmitted.
                            ToastUtils.showError(activityContext, "您的验证码有误");
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and detaches the SMS handler, so SMSSDK no longer calls back into
        // this screen through it.
        countDownHelper.cancelTimer();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }
}
