/*
 * Opens a caller-given URL in a JavaScript-enabled web view, with the title bar shown or hidden by
 * an extra. Callers build the Intent with newIntent; initExtras reads the three extras back and
 * initView applies them.
 */
package com.zaldarel.foreigners.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.widget.ProgressWebView;
import com.zaldarel.foreigners.widget.TitleView;

/**
 * Shows one web page (agreements, privacy lists, help and feedback) under a title bar.
 */
public class WebViewActivity extends NewBaseActivity {

    public static final String WEB_URL_KEY = "WEB_URL_KEY";
    public static final String WEB_TITLE_KEY = "WEB_TITLE_KEY";
    public static final String WEB_SHOW_TITLE_KEY = "WEB_SHOW_TITLE_KEY";

    private TitleView titleView;
    private ProgressWebView webView;

    private String url;
    private String title;
    private boolean showTitle;

    /**
     * Packs the three extras under the public keys that initExtras reads; a null url or title is
     * stored as it is.
     */
    public static Intent newIntent(Context context, String url, String title, boolean showTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL_KEY, url);
        intent.putExtra(WEB_TITLE_KEY, title);
        intent.putExtra(WEB_SHOW_TITLE_KEY, showTitle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(WEB_URL_KEY);
        title = getIntent().getStringExtra(WEB_TITLE_KEY);
        // Defaults to true, so an Intent built without newIntent still shows the title bar.
        showTitle = getIntent().getBooleanExtra(WEB_SHOW_TITLE_KEY, true);
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent(title);
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        webView = (ProgressWebView) findViewById(R.id.web_view);
        // Script is enabled before loadUrl, so it already applies to the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    protected void widgetClick(View view) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen at its first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before initView ran; the view is released before the
        // base class's own teardown.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
