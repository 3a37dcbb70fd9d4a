/*
 * Displays one web page, passed as the "http" intent extra, inside a com.tencent.smtt WebView with
 * back, share and refresh buttons. startAction builds the launching intent, and onCreate inflates
 * the layout before handing off to init. init wires the buttons, turns on JavaScript, DOM storage
 * and zoom settings, attaches the clients and starts loading the URL. The chrome client drives the
 * progress bar, and the view client routes navigations: links starting with "alipay" go to an
 * external app and close this screen, http(s) links stay in this view, and other schemes are
 * swallowed. The page title becomes the screen title when it arrives and again when loading
 * finishes.
 */
package com.example.mowan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.example.mowan.R;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 内部网页打开浏览器
 */
@SuppressLint("SetJavaScriptEnabled")
public class H5WebViewActivity extends BaseActivity {

    /**
     * URL read from the intent in init and loaded once at start-up.
     */
    private String http;
    private WebView wvWebView;
    private ProgressBar pbProgressBar;
    private ImageView ivBack;
    private boolean isGetOrderResult;

    /**
     * The extra key "http" must match the key init reads back.
     */
    public static void startAction(Context context, String http) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra("http", http);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view);
        // init looks up views from act_web_view, so it has to run after setContentView.
        init(savedInstanceState);
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        http = getIntent().getStringExtra("http");
        wvWebView = (WebView) findViewById(R.id.wvWebView);
        pbProgressBar = (ProgressBar) findViewById(R.id.pbProgressBar);

        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        findViewById(R.id.ivRefresh).setOnClickListener(this);

        wvWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows while progress is below 100 and hides at exactly 100, so a later
                // navigation makes it visible again.
                if (pbProgressBar != null) {
                    pbProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        pbProgressBar.setVisibility(View.GONE);
                    } else {
                        pbProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Uses the WebView's current title rather than the s argument it was handed.
                setTitle(webView.getTitle());
            }
        });

        WebSettings settings = wvWebView.getSettings();

        settings.setBlockNetworkImage(false);

        settings.setMixedContentMode(1);
        // JavaScript and DOM storage are enabled so script-driven pages and web storage work.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);

        settings.setDomStorageEnabled(true);
        wvWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

        });


        // Loading starts here with the URL taken from the intent.
        wvWebView.loadUrl(http);
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Every branch returns true, so the WebView never follows a link on its own: http
                // links are loaded explicitly and any other scheme is dropped.
                LogUtils.e("url-----" + url);
                // Both "alipays:" and plain "alipay" prefixes go to an external ACTION_VIEW
                // intent. The activity finishes whether the launch works or throws, for example
                // when no app can open the URI, and in that case it shows a toast first.
                if (url.startsWith("alipays:") || url
                        .startsWith("alipay")) {
                    try {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        finish();
                    } catch (Exception e) {
                        ToastUtil.showToast(H5WebViewActivity.this, "请安装支付宝后重试");
                        finish();
                    }
                    return true;
                }

                // An https URL already passes the first test; these pages load in this same view.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                // Other schemes, such as tel: or intent:, are consumed and never loaded.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Share calls showShareDialog and refresh reloads the current page; any other id is only
        // logged.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                LogUtils.i("网页打开器Activity-->点击-->返回");
                break;
            case R.id.ivShare:
                LogUtils.i("网页打开器Activity-->点击-->分享");
                showShareDialog();
                break;
            case R.id.ivRefresh:
                wvWebView.reload();
                LogUtils.i("网页打开器Activity-->点击-->刷新");
                break;
            default:
                LogUtils.e("网页打开器Activity点击无效");
                break;

        }
    }

    public void showShareDialog() {
    }

    private void backFish() {
        if (wvWebView != null && wvWebView.canGoBack()) {
            wvWebView.goBack();
        } else {
            finish();
        }
    }


    /**
     * The back key closes the screen directly instead of stepping back through the page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is being torn down; wvWebView is only set in
        // init.
        wvWebView.destroy();
    }


}
