/*
 * Shows a test screen whose three buttons each open a different travel screen: shop appraisal,
 * complaints and raiders. Each click builds an explicit Intent with this activity as context. It
 * starts the target with no extras, so the targets receive no input data from here.
 */
package com.prirerex.tourism.visitor.self.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.travel.act.AppraisalShopActivity;
import com.prirerex.tourism.visitor.travel.act.ComplaintsActivity;
import com.prirerex.tourism.visitor.travel.act.RaidersActivity;

public class TestActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // The buttons are looked up in the layout set just above, so setContentView must run
        // before any findViewById call here.
        findViewById(R.id.shangpupingjia).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, AppraisalShopActivity.class));
        });
        findViewById(R.id.tousufankui).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, ComplaintsActivity.class));
        });
        findViewById(R.id.youjigonglue).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, RaidersActivity.class));
        });
    }
}
