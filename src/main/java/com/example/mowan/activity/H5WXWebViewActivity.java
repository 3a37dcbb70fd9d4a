package com.example.mowan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class H5WXWebViewActivity extends BaseActivity {

    /**
     * Activity打开方法
     */
    public static void startAction(Context context, String http, String wx) {
        //跳转到网页打开器Activity
        Intent intent = new Intent(context, H5WXWebViewActivity.class);
        // init reads these two extras back under the same keys.
        intent.putExtra("http", http);
        intent.putExtra("wx", wx);
        context.startActivity(intent);
    }


    private ProgressBar pbProgressBar;
    private boolean isGetOrderResult;
    /**
     * 返回
     */
    private ImageView ivBack;
    /**
     * 网页链接
     */
    private String http;

    /**
     * 微信支付页面使用的 Referer 地址
     */
    private String wx;

    /**
     * 用以浏览网页
     */
    private WebView wvWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_web_view);
        init(savedInstanceState);
    }
    /**
     * Must run after setContentView, because it looks up the layout's views by id.
     */
    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(Bundle savedInstanceState){
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        http = getIntent().getStringExtra("http");
        wx = getIntent().getStringExtra("wx");
        wvWebView = (WebView) findViewById(R.id.wvWebView);
        pbProgressBar = (ProgressBar) findViewById(R.id.pbProgressBar);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        findViewById(R.id.ivRefresh).setOnClickListener(this);

        wvWebView.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pbProgressBar!=null)
                {
                    pbProgressBar.setProgress(newProgress);
                    // At 100 the page has finished loading and the bar is hidden. Any lower value
                    // shows it again.
                    if (newProgress == 100) {
                        pbProgressBar.setVisibility(View.GONE);
                    } else {
                        pbProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Takes the title from webView.getTitle() rather than from the string passed in.
                setTitle(webView.getTitle());
            }

        });
        WebSettings webSettings = wvWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(1);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Built-in zoom controls are turned on, but zoom support is turned off.
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);

        // This client is replaced by webViewClient right after loadUrl, so URL handling is done
        // there.
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, WebResourceRequest webResourceRequest) {

                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });

        wvWebView.loadUrl(http);
        wvWebView.setWebViewClient(webViewClient);
    }
    @Override
    public void onClick(View v) {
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
    public  void showShareDialog() {
    }
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * 返回
     */
    private void backFish() {
        if (wvWebView != null && wvWebView.canGoBack()) {
            wvWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the activity's own teardown.
        wvWebView.destroy();
    }

    /**
     * Cleared after the first Referer reload of a wx.tenpay.com URL. Later pay URLs then load
     * normally.
     */
    boolean firstVisitWXH5PayUrl = true;

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //先判断微信
            if (url.startsWith("weixin://")) { //加载的url是微信格式的链接
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);//跳转到微信
                    finish();
                    return true;
                } catch (Exception e) {
                    ToastUtil.showToast(H5WXWebViewActivity.this, "该手机没有安装微信");
                    finish();
                    return true;
                }
            }

            //判断支付宝
            if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    ToastUtil.showToast(H5WXWebViewActivity.this, "该手机没有安装支付宝");
                    return true;
                }
            }

            // http(s) URLs outside wx.tenpay.com return false, so the WebView loads them itself.
            // URLs with any other scheme return true and are not loaded.
            if (url.startsWith("http") || url.startsWith("https")) {
                if (url.contains("wx.tenpay.com")) {
                    // On Android 4.4.3 and 4.4.4, the first pay URL triggers a tiny script page
                    // with wx as its base URL, so the redirect carries wx as Referer. The method
                    // returns false on these versions whether or not the script was loaded.
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        if (firstVisitWXH5PayUrl) {
                            // 4.4.3 / 4.4.4 通过脚本跳转，以 wx 作为页面地址带上 Referer
                            view.loadDataWithBaseURL(wx, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                            firstVisitWXH5PayUrl = false;
                            Log.e("弹", "弹");
                        }
                        return false;
                    } else {
                        if (firstVisitWXH5PayUrl) {
                            // 其他版本通过请求头带上 Referer
                            HashMap<String, String> extraHeaders = new HashMap<>(1);
                            extraHeaders.put("Referer", wx);
                            view.loadUrl(url, extraHeaders);
                            firstVisitWXH5PayUrl = false;
                            return true;
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }

        }
    };
}
