/*
 * Binds a phone number to an account described by the intent's qqid, wxid, nickname, userimage,
 * sex and you extras. The user first requests an SMS code through sendBindingCode, which starts a
 * CountDownHelper on the code view once it succeeds. The user then submits, and bindPhone is
 * called with the phone and the intent data. Both requests run on the io scheduler, and their
 * BaseObserver callbacks run on the main thread to show toasts. A successful bind closes the
 * screen, and the countdown is cancelled in onDestroy.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.self.bean.SmsBean;
import com.prirerex.tourism.visitor.utils.CountDownHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;


public class BindPhoneActivity extends BaseActivity {

    TextInputEditText phoneInput;
    private Button submitButton;
    TextView getCodeView;
    EditText codeInput;

    @Override
    public final void initViews() {
        // getStringExtra returns null for a missing extra, so these assignments replace the ""
        // field defaults with null when an extra is absent. The int and boolean reads fall back to
        // 0 and false instead.
        qqId = getIntent().getStringExtra("qqid");
        wxId = getIntent().getStringExtra("wxid");
        nickname = getIntent().getStringExtra("nickname");
        userImage = getIntent().getStringExtra("userimage");
        sex = getIntent().getIntExtra("sex", 0);
        youFlag = getIntent().getBooleanExtra("you",false);
        loadingDialog = new LoadingDialog(activityContext);
        setTitle("绑定手机");
        phoneInput = findViewById(R.id.bind_phone);
        submitButton = findViewById(R.id.bind_Submit);
        getCodeView = findViewById(R.id.get_code);
        codeInput = findViewById(R.id.bind_sms);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any entry of 11 or more characters passes. A
                // 10-character entry is rejected, while a 12-character one is accepted.
                if (phoneInput.getText().toString().length() < 11) {
                    ToastUtils.showError(activityContext, "请输入正确手机号");
                    return;
                }
                // The code field is only checked for being non-empty before submitting.
                if (codeInput.getText().toString().isEmpty()) {
                    ToastUtils.showError(activityContext, "请输入验证码");
                    return;
                }
                // The bind request is made only when the you extra was true; otherwise a submit
                // that passes both checks ends here without a request.
                if (youFlag) {
                    submitting = true;
                    VisitorApiHolder
                            .getApi()
                            .bindPhone(phoneInput.getText().toString(), qqId, wxId, nickname, userImage, sex)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseResult>(null) {
                                @Override
                                public void onSuccess(BaseResult response) {
                                    // After showing the server's message, the screen finishes and
                                    // control returns to whatever started it.
                                    submitting = false;
                                    ToastUtils.showSuccess(activityContext, response.msg);
                                    loadingDialog.dismiss();
                                    finish();

                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtils.showError(activityContext, msg);
                                    loadingDialog.dismiss();
                                }
                            });
                }

            }
        });
        getCodeView.setOnClickListener(
                v -> {
                    if (phoneInput.getText().toString().length() < 11) {
                        ToastUtils.showError(activityContext, "请输入正确手机号");
                        return;
                    }
                    // A code request goes out only while the view's text equals its initial label
                    // exactly; with any other text on it, the click does nothing.
                    if (getCodeView.getText().equals("获取验证码"))
                        VisitorApiHolder
                                .getApi()
                                .sendBindingCode(phoneInput.getText().toString())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<SmsBean>(null) {
                                    @Override
                                    public void onSuccess(SmsBean result) {
                                        // start the resend countdown on the code button
                                        smsCountdown.start();
                                        ToastUtils.showSuccess(activityContext, result.getReturnValue().getReason());
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtils.showError(activityContext, msg);
                                    }
                                });
                }
        );
        // The helper is created at the end of initViews, after the listeners are attached, and it
        // is only used from callbacks that fire after a click.
        smsCountdown = new CountDownHelper(getCodeView);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown created in initViews when the screen is destroyed.
        smsCountdown.cancelTimer();
    }

    @Override
    public final void initData() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    /**
     * submitting is set to true when the bind request starts and back to false in the success
     * callback.
     */
    boolean submitting = false;
    String qqId = "";
    String wxId = "";
    String nickname;
    String userImage;
    int sex;
    boolean youFlag = false;
    LoadingDialog loadingDialog;
    CountDownHelper smsCountdown;


}
