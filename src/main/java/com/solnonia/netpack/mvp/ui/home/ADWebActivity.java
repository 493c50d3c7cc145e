/*
 * Shows a single ad page in an X5 WebView, opened through toActivity with the URL passed as an
 * extra. Every link followed inside the page is taken out of this WebView: links containing ".apk"
 * go to DownUtils for download, and any other link opens a fresh ADWebActivity, so the page shown
 * here never navigates away. The swipe layout is enabled only while the page is scrolled to the
 * top, and its refreshing state is cleared when a page finishes. The WebView is stopped and
 * destroyed before the activity is torn down.
 */
package com.solnonia.netpack.mvp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.solnonia.library.utils.AndroidInstaller;
import com.solnonia.netpack.base.ActivityEx;
import com.solnonia.netpack.utils.DownUtils;
import com.solnonia.netpack.widget.X5WebView;
import com.solnonia.rukekuangchang.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ADWebActivity extends ActivityEx {

    private static final String INTENT_URL = "intent_url";
    private String mUrl;
    @BindView(R.id.x5_webView)
    X5WebView mX5WebView;
    private AndroidInstaller mAndroidInstaller;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    private DownUtils mDownUtils;

    public static void toActivity(Context context,String url) {
        Intent intent = new Intent(context, ADWebActivity.class);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_ad_web;
    }

    @Override
    protected void initView() {
        super.initView();

        hiddenToolBar();

        mAndroidInstaller = new AndroidInstaller();
        mUrl = getIntent().getStringExtra(INTENT_URL);
        // Clients are installed before the first loadUrl, so progress and page-finished callbacks
        // also apply to the initial page.
        initWebView();
        mDownUtils = new DownUtils(getApplicationContext());
        mX5WebView.loadUrl(mUrl);
    }

    private void initWebView() {
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // This is a plain substring match, so a URL with ".apk" anywhere in it, for
                // example in a query string, is treated as a download.
                if (url.contains(".apk")) {
                    mDownUtils.startToDown(url);
                } else {
                    ADWebActivity.toActivity(ADWebActivity.this, url);
                }
                // Returning true keeps this WebView from loading the link itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mSwipeRefresh.setRefreshing(false);
            }
        });

        mX5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Any exception from updating the bar is swallowed, so it can't escape the
                // progress callback.
                try {
                    mProgress.setProgress(newProgress);
                } catch (Exception e) {

                }
            }
        });

        // Swipe-to-refresh is allowed only at the very top (top == 0), so scrolling up inside the
        // page doesn't trigger it.
        mX5WebView.setOnScrollChangedCallback((left, top) -> {
            if (top == 0)
                mSwipeRefresh.setEnabled(true);
            else
                mSwipeRefresh.setEnabled(false);
        });
        mX5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy, and both happen before the superclass teardown.
        mX5WebView.stopLoading();
        mX5WebView.destroy();
        super.onDestroy();
    }
}
