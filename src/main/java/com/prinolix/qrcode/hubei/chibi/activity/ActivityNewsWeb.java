/*
 * Shows a web page whose title and source come from the intent extras. beforeLayout reads webtitle
 * and weburl before the layout is set. onCreateInitView configures the WebView and then calls
 * loadContent, which subclasses override to load HTML text or built-in content instead of a URL.
 * Back steps through the WebView history before leaving the page, and onDestroy destroys the
 * WebView.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;

/**
 * 网页：标题 webtitle，地址 weburl（Intent 的 extras）
 * ActivityUrl、ActivityHtml、ActivityTitleWeb、ActivityGuideHtml 在此基础上改变内容的来源或加载方式
 */
public class ActivityNewsWeb extends BackgroundTitleActivity {

    protected WebView webView;
    protected String webTitle;
    protected String webUrl;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        webTitle = getIntent().getStringExtra("webtitle");
        webUrl = getIntent().getStringExtra("weburl");
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void onCreatebindView() {
        webView = findViewById(R.id.web_content);
    }

    @Override
    protected void onCreateInitView() {
        // An empty or missing title keeps whatever title was already set.
        if (!TextUtils.isEmpty(webTitle)) {
            setTitle(webTitle);
        }
        WebSettings settings = webView.getSettings();
        // H5 页面（#/ 路由）需要 JS 和本地存储
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        loadContent();
    }

    /**
     * 加载内容：weburl 为网址
     */
    protected void loadContent() {
        // An empty or missing address leaves the WebView blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    /**
     * 加载 HTML 文本
     */
    protected void loadHtml(String html) {
        // Uses no base URL and no history URL. A null html becomes an empty string, so a blank
        // page loads.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
