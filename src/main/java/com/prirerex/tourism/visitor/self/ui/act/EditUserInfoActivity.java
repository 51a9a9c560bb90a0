/*
 * Edits a user's nickname, sex and age on one form and sends them to updateUserInfo together with
 * the stored account and token. The sex field follows the radio group through a listener, while
 * the age is parsed from its text box only when the submit title is tapped, and the nickname is
 * read at that same moment. A loading dialog covers the request and is dismissed on either result.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.UserBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Prefills nickname, sex and age from the "nick", "sex" and "age" extras. It submits them through
 * updateUserInfo and closes only on success.
 */
public class EditUserInfoActivity extends BaseActivity {

    RadioGroup sexGroup;
    EditText nicknameEdit;
    EditText ageEdit;
    String nickname;
    /**
     * 0 means the man button and 1 the woman button, the same codes the radio group listener below
     * writes.
     */
    int sex;
    int age;
    RadioButton manButton;
    RadioButton womanButton;
    LoadingDialog loadingDialog;//加载动画
    @Override
    public int getLayoutId() {
        return R.layout.activity_edituser;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(activityContext);
        sexGroup = findViewById(R.id.edit_change_group);
        nicknameEdit = findViewById(R.id.edit_change_nickname);
        ageEdit = findViewById(R.id.edit_change_age);
        manButton = findViewById(R.id.edit_change_man);
        womanButton  = findViewById(R.id.edit_change_wm);

        nickname = getIntent().getStringExtra("nick");
        // A missing "sex" extra yields -1, and a missing "age" extra yields 0, which the age box
        // then shows as "0".
        sex = getIntent().getIntExtra("sex",-1);
        age = getIntent().getIntExtra("age",0);

        // Any value other than 0, including the -1 default, prefills the woman button. The sex
        // field still keeps the extra's value until the user changes the selection, because the
        // group listener is attached only after this prefill.
        if (sex==0){
            manButton.setChecked(true);
        }else {
            womanButton.setChecked(true);
        }
        nicknameEdit.setText(nickname);
        ageEdit.setText(age+"");
        setTitle("修改资料");
        showRightTitle().setText("提交");
        showRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age field must hold an integer; anything else is refused before the request.
                try {
                    age = Integer.parseInt(ageEdit.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showWarning(activityContext, "请输入正确年龄");
                    return;
                }
                loadingDialog.show();
                // The nickname is sent exactly as typed, empty text included. Sex comes from the
                // tracked field, not from reading the buttons here.
                VisitorApiHolder.getApi().updateUserInfo(App.getAccount(), App.getUserToken(), nicknameEdit.getText().toString(), sex, age)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<UserBean>(null) {
                            @Override
                            public void onSuccess(UserBean result) {
                                ToastUtils.showInfo(activityContext,result.msg);
                                loadingDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                               ToastUtils.showInfo(activityContext,message);
                                loadingDialog.dismiss();
                            }
                        });
            }
        });


        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sex unchanged.
                switch (checkedId){
                    case R.id.edit_change_man:
                        sex=0;
                        break;
                    case R.id.edit_change_wm:
                        sex=1;
                        break;
                }
            }
        });
    }
}
