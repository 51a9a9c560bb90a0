/*
 * Launch screen that requests call, storage, audio, camera and fine-location permissions, waits
 * one more second after the answer, then opens either the guide or the main screen and finishes
 * itself. The outcome of the request does not change which screen opens.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.visitor.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 启动
 */
public class StartActivity extends AppCompatActivity {
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_start);
        // RxPermissions emits one Boolean for the whole set, and delay holds it back for one
        // second before navigation.
        new RxPermissions(this).request(permissions)
                .delay(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // 无论是否授权都进入下一页
                        aBoolean.booleanValue();
                        // While the stored first_start flag reads false the guide opens; once it
                        // reads true the app goes straight to MainActivity.
                        if (!SpUtil.getBoolean(StartActivity.this,"first_start")){
                            startActivity(new Intent(StartActivity.this,GuideActivity.class));
                        }else{
                            startActivity(new Intent(StartActivity.this,MainActivity.class));
                        }
                        // Finishing removes the start screen, so Back does not return to it.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    // A failing permission request ends up here, and no next screen is opened on
                    // that path.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
