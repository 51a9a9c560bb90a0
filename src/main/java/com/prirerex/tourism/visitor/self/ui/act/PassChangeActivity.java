package com.prirerex.tourism.visitor.self.ui.act;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Changes the password after checking the three fields locally.
 */
public class PassChangeActivity extends BaseActivity {
    private TextInputEditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private Button submitButton;
    String oldPassword, newPassword;
    private String confirmPassword;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_pass_change;
    }

    @Override
    public final void initViews() {
        setTitle("修改密码");
        newPasswordInput = findViewById(R.id.passchange1);
        confirmPasswordInput = findViewById(R.id.passchange2);
        oldPasswordInput = findViewById(R.id.passchangeold);
        submitButton = findViewById(R.id.passchangeSubmit);
    }

    @Override
    public final void initData() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPassword = newPasswordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                oldPassword = oldPasswordInput.getText().toString();
                // Checks run in order and stop at the first failure: old empty, new or confirm
                // empty, mismatch, then length. For example, "12345" entered twice reaches the
                // length check and is rejected.
                if (oldPassword.isEmpty()) {
                    ToastUtils.showError(activityContext, "请输入旧密码");
                    return;
                }
                if (newPassword.isEmpty() || confirmPassword.isEmpty()) {
                    ToastUtils.showError(activityContext, "请输入密码");
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showError(activityContext, "密码不一致");
                    return;
                }
                // The minimum is 6 characters, so "123456" passes.
                if (newPassword.length() < 6) {
                    ToastUtils.showError(activityContext, "密码长度不足6位");
                    return;
                }
                //原始密码、新密码
                VisitorApiHolder.getApi().updatePassword(App.getUserToken(), App.getAccount(), UrlUtils.signature(App.getAccount(), oldPassword), UrlUtils.signature(App.getAccount(), newPassword)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver(null) {
                            @Override
                            public final void onSuccess(Object o) {
                                BaseResult baseResult = (BaseResult) o;
                                ToastUtils.showSuccess(activityContext, baseResult.msg);
                                // The screen closes only on success; on error it stays open so the
                                // user can retry.
                                finish();
                            }

                            @Override
                            public final void onError(String msg) {
                                ToastUtils.showError(activityContext, msg);
                            }
                        });
            }
        });
    }
}
