/*
 * Shows an about screen whose only content is the app's version name, set once when the views are
 * built; initData loads nothing.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.VersionUtils;
import com.prirerex.tourism.visitor.R;

public class AboutActivity extends BaseActivity {
    TextView versionView;

    @Override
    public final void initViews() {
        setTitle("关于");
        versionView = findViewById(R.id.version_text);
        // The label is the fixed prefix followed by whatever VersionUtils returns for this
        // context; nothing updates it later.
        versionView.setText("当前版本："+VersionUtils.getVersionName(activityContext));
    }

    @Override
    public final void initData() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about;
    }
}
