/*
 * Registers an account from a phone number verified through the SMSSDK registration page, a
 * password typed twice and a gender choice. The phone field cannot be typed into: tapping it, or
 * any of the verify controls, opens the SMS page, and that page's completion callback writes the
 * verified number and sets phoneVerified so later taps only show a notice. Submit checks the
 * fields locally, then sends the phone number, a signature built from phone and password by
 * UrlUtils, and the gender to registerUser on the io scheduler, handles the result on the main
 * thread, and finishes on success.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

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

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    RadioGroup genderGroup;
    TextView getCodeView;
    private TextInputEditText phoneEdit;
    private TextInputEditText passwordEdit;
    private TextInputEditText confirmPasswordEdit;
    private Button submitButton;
    LoadingDialog loadingDialog;

    private String password;
    private String confirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        setTitle("注册");
        loadingDialog=new LoadingDialog(activityContext);
        genderGroup = findViewById(R.id.register_group);
        phoneEdit = findViewById(R.id.register_phone);
        passwordEdit = findViewById(R.id.register_pass1);
        confirmPasswordEdit = findViewById(R.id.register_pass2);
        submitButton = findViewById(R.id.register_Submit);
        getCodeView = findViewById(R.id.get_code);

        // gender starts at 0, so 0 is sent if neither radio button is ever checked.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.edit_change_man:
                        gender = 0;
                        break;
                    case R.id.edit_change_wm:
                        gender = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        submitButton.setOnClickListener(this::onClick);
        phoneEdit.setOnClickListener(this::onClick);
        findViewById(R.id.register_phone_out).setOnClickListener(this::onClick);
        // The helper is bound to the get-code view and cancelled in onDestroy.
        codeTimer = new CountDownHelper(getCodeView);
        findViewById(R.id.verify_btn).setOnClickListener(this::onClick);
        // Turning off focus keeps the keyboard from editing the number, so it only comes from SMS
        // verification; taps still reach onClick and open the SMS page.
        phoneEdit.setFocusable(false);

    }

    @Override
    public void initData() {

    }

    CountDownHelper codeTimer;
    int gender = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_Submit:
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                // Only a minimum length is checked: a 10-character entry is rejected and a
                // 12-character one passes.
                if (phone.length() < 11) {
                    ToastUtils.showError(activityContext, "请输入正确手机号");
                    return;
                }
                // The checks run in order (phone, empty, mismatch, length) and the first failure
                // returns, so two different 4-character passwords report the mismatch, not the
                // short length.
                if (password.isEmpty() || confirmPassword.isEmpty()) {
                    ToastUtils.showError(activityContext, "请输入密码");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showError(activityContext, "密码不一致");
                    return;
                }
                if(password.length()<6){
                    ToastUtils.showError(activityContext, "密码长度不足6位");
                    return;
                }
                submitting = true;
                // The raw password is not sent; the second argument is UrlUtils.signature of the
                // phone number and the password.
                VisitorApiHolder.getApi().registerUser(phoneEdit.getText().toString(), UrlUtils.signature(phoneEdit.getText().toString(), password), gender).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver(null) {
                            @Override
                            public void onSuccess(Object o) {
                                // The result is cast to BaseResult so its msg can be shown as the
                                // success toast.
                                BaseResult baseResult = (BaseResult) o;
                                submitting = false;
                                ToastUtils.showSuccess(activityContext, baseResult.msg);
                                RegisterActivity.this.finish();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showError(activityContext, msg);
                            }
                        });
                break;
            case R.id.get_code:
                openSmsVerify(activityContext);
                break;
            case R.id.register_phone:
                openSmsVerify(activityContext);
                break;
            case R.id.register_phone_out:
                openSmsVerify(activityContext);
                break;
            case R.id.verify_btn:
                openSmsVerify(activityContext);
                break;
            default:
                break;
        }
    }

    boolean phoneVerified = false;

    private void openSmsVerify(Context context) {
        // Once a number has been verified, every later trigger only shows a notice and never
        // reopens the page.
        if (phoneVerified) {
            ToastUtils.showInfo(activityContext, "手机号已验证");
        } else {
            RegisterPage page = new RegisterPage();
            page.setRegisterCallback(new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // -1：验证完成
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // On completion the data is a map holding "phone" and "country", and only
                        // the phone number is used.
                        HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                        phoneMap.get("country");
                        String phone = (String) phoneMap.get("phone");
                        phoneEdit.setText(phone);
                        phoneVerified = true;
                    }
                }
            });
            page.show(context);
        }
    }

    boolean submitting = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // codeTimer is always created in initViews, so it can be cancelled here without a null
        // check.
        codeTimer.cancelTimer();
    }
}
