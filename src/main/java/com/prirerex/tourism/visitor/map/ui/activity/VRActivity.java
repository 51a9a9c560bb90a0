/*
 * Loads the page named by the "url" intent extra into a WebView with JavaScript enabled. Followed
 * links stay inside the same view, and each page title received becomes the activity title. The
 * WebView is destroyed together with the activity.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.visitor.R;

public class VRActivity extends BaseActivity {

    public WebView webView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_vr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initViews() {
        // This title holds only until the page reports its own title through TitleChromeClient.
        setTitle("VR全景");

        webView = findViewById(R.id.vr_wv);
    }

    @Override
    public final void initData() {
        //JavaScriptEnabled，允许执行js
        webView.getSettings().setJavaScriptEnabled(true);
        //指定打开的界面
        String url = getIntent().getStringExtra("url");
        LogUtils.log(url);
        // Both clients are attached before loadUrl, so the first load already uses them.
        webView.setWebViewClient(new NavigationWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        webView.loadUrl(url);
    }

    final class NavigationWebViewClient extends WebViewClient {
        //点击后继续在自己webView中打开
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
            }
            // Returning true tells the WebView the app has handled the navigation, so the system
            // browser is not launched.
            return true;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    final class TitleChromeClient extends WebChromeClient {
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // setTitle here calls the enclosing activity's method, because this inner class is
            // non-static.
            setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's resources once the activity has finished.
        webView.destroy();
    }
}
