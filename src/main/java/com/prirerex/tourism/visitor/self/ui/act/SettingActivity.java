/*
 * Settings screen with rows for password change, upgrade check, about page and cache clearing, all
 * handled by one click switch. initViews binds the rows and initData writes the current cache size
 * into the cache row, so the views must be bound before initData runs.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.DialogUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.tencent.bugly.beta.Beta;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView passChangeView;
    private TextView updateView;
    private TextView aboutView;
    private TextView cacheView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        cacheView.setText(CacheUtil.getCacheSize());
    }

    @Override
    public void initViews() {
        setTitle("设置");
        passChangeView = findViewById(R.id.my_pass_change);
        updateView  = findViewById(R.id.my_update);
        aboutView  = findViewById(R.id.my_about);
        cacheView  = findViewById(R.id.my_cache);
        passChangeView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        cacheView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_pass_change:
                // A null or empty account counts as logged out, and the user is sent to login
                // instead of the password change screen.
                if(App.getAccount()==null||"".equals(App.getAccount())){
                    startActivity(new Intent(activityContext, LoginActivity.class));
                }else{
                    startActivity(new Intent(activityContext, PassChangeActivity.class));
                }
                break;
            case R.id.my_update:
                // Bugly's Beta module runs the upgrade check and shows its own prompts.
                Beta.checkUpgrade();
                break;
            case R.id.my_about:
                startActivity(new Intent(activityContext, AboutActivity.class));
                break;
            case R.id.my_cache:
                // The cache is cleared only after the user confirms this dialog.
                DialogUtil.getConfirmDialog(activityContext, "将清理掉应用本地的图片和视频缓存文件", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CacheUtil.clearCache();
                        // The label is set to a fixed 0.0m after clearing rather than being read
                        // again from CacheUtil.
                        cacheView.setText("0.0m");
                        ToastUtils.showSuccess(activityContext, "已清理");
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
