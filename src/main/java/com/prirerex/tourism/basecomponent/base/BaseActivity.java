/*
 * Gives every screen one base layout: a toolbar whose back arrow finishes the screen, and a
 * content area. The subclass layout goes into that content area before initViews() and then
 * initData() run.
 */
package com.prirerex.tourism.basecomponent.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirerex.tourism.visitor.R;

/**
 * 界面基类：顶部标题栏 + getLayoutId() 的内容，随后 initViews()、initData()
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected AppCompatActivity activityContext = this;
    protected Toolbar toolbar;
    private TextView rightTitle;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        toolbar = findViewById(R.id.base_toolbar);
        rightTitle = findViewById(R.id.base_right_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Inflating with base_content as the root attaches the subclass layout there, so
        // initViews() can already find its views with findViewById().
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content));
        initViews();
        initData();
    }

    /**
     * The right-hand title stays hidden until this is called. The returned view lets the caller
     * set its text or click handler.
     */
    public TextView showRightTitle() {
        rightTitle.setVisibility(View.VISIBLE);
        return rightTitle;
    }
}
