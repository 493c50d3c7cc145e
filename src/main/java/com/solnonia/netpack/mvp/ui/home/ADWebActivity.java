package com.solnonia.netpack.mvp.ui.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.solnonia.library.utils.AndroidInstaller;
import com.solnonia.netpack.base.ActivityEx;
import com.solnonia.netpack.eventbus.DownSuccess;
import com.solnonia.netpack.utils.DownUtils;
import com.solnonia.netpack.utils.FileManager;
import com.solnonia.netpack.utils.rxjava.RxJavaUtils;
import com.solnonia.netpack.widget.X5WebView;
import com.solnonia.rukekuangchang.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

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
    private DownloadManager mDownloadManager;
    private long mDownId;
    private Disposable mDisposable;
    private String mSavePath;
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
        initWebView();
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mX5WebView.loadUrl(mUrl);
    }

    private void initWebView() {
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.contains(".apk")) {
                    downApk(url);
                } else {
                    ADWebActivity.toActivity(ADWebActivity.this, url);
                }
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
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                super.onProgressChanged(webView, i);
                try {
                    mProgress.setProgress(i);
                } catch (Exception e) {

                }
            }
        });

        mX5WebView.setOnScrollChangedCallback((left, top) -> {
            if (top == 0)
                mSwipeRefresh.setEnabled(true);
            else
                mSwipeRefresh.setEnabled(false);
        });
        mX5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    private void downApk(String url) {
        String appName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("应用正在下载中");
        request.setMimeType("application/vnd.android.package-archive");
        request.setDescription("稍候更多精彩内容");
        mSavePath = FileManager.getApkDownPath(appName+".apk");
        File saveFile = new File(mSavePath);
        request.setDestinationUri(Uri.fromFile(saveFile));
        mDownId = mDownloadManager.enqueue(request);
        mDisposable = RxJavaUtils.replayRun(1000, this::queryDownProcess);
    }

    private void queryDownProcess() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownId);
        Cursor cursor = mDownloadManager.query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED) {
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    EventBus.getDefault().post(new DownSuccess(mSavePath));
                }
                mDisposable.dispose();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mX5WebView.stopLoading();
        mX5WebView.destroy();
        super.onDestroy();
    }
}
