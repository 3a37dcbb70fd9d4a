/*
 * Displays a URL passed through startAction in an embedded com.tencent.smtt web view, with back,
 * refresh and share buttons. init reads the URL from the intent under the key http and enables
 * JavaScript and DOM storage. It also shows a progress bar while a page loads and copies the page
 * title into the screen title. Link clicks stay inside the view, and the hardware back key steps
 * through page history before closing the activity.
 */
package com.example.mowan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.example.mowan.R;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页打开
 */

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
    private WebView wvWebView;
    private ProgressBar pbProgressBar;//进度条
    private ImageView ivBack;//返回
    private String http;//网址
    private boolean isGetOrderResult;
    /**
     * The URL travels as the http extra that init reads back, so both places must use the same
     * key.
     */
    public static void startAction(Context conetxt,String url){
        Intent intent = new Intent(conetxt,WebViewActivity.class);
        intent.putExtra("http",url);
        conetxt.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view);
        init(savedInstanceState);
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        // getStringExtra returns null when the extra is absent, e.g. when the activity is started
        // without going through startAction.
        http = getIntent().getStringExtra("http");
        wvWebView = (WebView) findViewById(R.id.wvWebView);
        pbProgressBar = (ProgressBar) findViewById(R.id.pbProgressBar);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        findViewById(R.id.ivRefresh).setOnClickListener(this);//刷新
        //用来监听WebView的网页加载过程
        wvWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (pbProgressBar != null) {
                    pbProgressBar.setProgress(progress);
                    // The bar is shown again for any value below 100, so a reload or a followed
                    // link brings it back.
                    if (progress == 100) {
                        pbProgressBar.setVisibility(View.GONE);
                    } else {
                        pbProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Uses the view's current title rather than the title argument. onPageFinished
                // does the same, so the title is refreshed once loading ends.
                setTitle(view.getTitle());
            }
        });

        final WebSettings settings = wvWebView.getSettings();
        settings.setBlockNetworkImage(false);
        settings.setMixedContentMode(1);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);//不支持缩放
        settings.setDomStorageEnabled(true);//是否开启本地DOM存储
        //用来处理界面的WebView的显示问题
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        wvWebView.loadUrl(http);
        // Replaces the client set above. From here on, this one decides how links are navigated
        // and sets the title when a page finishes.
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("url-----"+url);
                // Any URL starting with http, which also covers https, loads in this same view.
                // Other schemes such as tel: or mailto: are consumed by returning true and are
                // never opened.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle());
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                LogUtils.i("网页打开器Activity-->点击-->返回");
                break;
            case R.id.ivShare://分享
                LogUtils.i("网页打开器Activity-->点击-->分享");
                showShareDialog();
                break;
            case R.id.ivRefresh://刷新
                wvWebView.reload();
                LogUtils.i("网页打开器Activity-->点击-->刷新");
                break;
            default:
                LogUtils.e("网页打开器Activity点击无效");
                break;
        }
    }

    @Override //手机本身的返回键
    public void onBackPressed() {
        backFish();
    }

    private void backFish() {
        // Goes back through in-page history first. For example, after following two links, back
        // returns two pages before the activity finishes.
        if (wvWebView != null && wvWebView.canGoBack()) {
            wvWebView.goBack();
        } else {
            finish();
        }
    }
    public void showShareDialog() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view once the activity is being torn down.
        wvWebView.destroy();
    }
}
