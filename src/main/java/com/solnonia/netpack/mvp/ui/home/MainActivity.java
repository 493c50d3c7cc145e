/*
 * Hosts the app's home page in an X5 WebView and acts as the view for MainPresenter. initView
 * wires the views, binds the presenter and asks it for the home URL, and the presenter answers
 * through loadUrl and setAd. Until the user touches the page, every navigation stays in this
 * WebView; after a touch, only links on the home domain open in WebActivity and all others are
 * dropped. The activity also acts on launch extras (open or download a URL), shows a clickable
 * banner ad, and installs APKs when a DownSuccess event arrives.
 */
package com.solnonia.netpack.mvp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnonia.library.utils.AndroidInstaller;
import com.solnonia.library.utils.AppBackUtil;
import com.solnonia.library.utils.LogUtils;
import com.solnonia.library.utils.NetworkUtils;
import com.solnonia.netpack.base.ActivityEx;
import com.solnonia.netpack.dagger.component.ActivityComponent;
import com.solnonia.netpack.eventbus.DownSuccess;
import com.solnonia.netpack.mvp.contractor.home.MainContractor;
import com.solnonia.netpack.mvp.model.home.AdBean;
import com.solnonia.netpack.mvp.presenter.home.MainPresenter;
import com.solnonia.netpack.utils.DownUtils;
import com.solnonia.netpack.utils.imageLoad.ImageLoadUtils;
import com.solnonia.netpack.widget.X5WebView;
import com.solnonia.rukekuangchang.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends ActivityEx implements MainContractor.IView, X5WebView.WebClickListener {

    /**
     * Limits a download-type banner ad to one download per activity instance; web-type ads can be
     * opened again and again.
     */
    private boolean mIsClick = false;

    private static final String INTENT_TYPE = "intent_type";
    private static final String INTENT_URL = "intent_url";
    private static final String INTENT_SC = "intent_sc";

    @Inject
    MainPresenter mMainPresenter;
    @BindView(R.id.x5_webView)
    X5WebView mX5WebView;
    @BindView(R.id.advice_layer)
    RelativeLayout mAdviceLayer;
    @BindView(R.id.advices)
    ImageView mAdvices;
    private AdBean.DataBean mAdData;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    private AppBackUtil mAppBackUtil;
    private AndroidInstaller mAndroidInstaller;
    private DownUtils mDownUtils;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Set by webClick and never reset, so after the first touch every later navigation goes
     * through the same-domain check.
     */
    private boolean mWebClick = false;

    public static void toActivity(Context context, String url, int type, String sc) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_SC, sc);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        hiddenToolBar();
        mAndroidInstaller = new AndroidInstaller();
        mAppBackUtil = new AppBackUtil(this, getResources().getString(com.solnonia.library.R.string.app_name));
        mMainPresenter.loading();
        // This activity is the refresh listener; onRefresh runs queryHomePage again.
        mSwipeRefresh.setOnRefreshListener(this);
        mDownUtils = new DownUtils(getApplicationContext());
        mX5WebView.setWebClickListener(this);
        initWebView();
        // The view is bound before queryHomePage so that the presenter's callbacks have a view to
        // call.
        mMainPresenter.bingView(this);
        mMainPresenter.queryHomePage();
        // Registration is what lets onEvent receive DownSuccess.
        EventBus.getDefault().register(this);
        checkLoadingDown();
    }

    private void checkLoadingDown() {
        // -1 means no launch request. Type 1 opens the URL in ADWebActivity, any other value
        // downloads it, and in both cases the sc and the URL are reported through tongJi.
        int type = getIntent().getIntExtra(INTENT_TYPE, -1);
        if (type != -1) {
            if (type == 1)
                ADWebActivity.toActivity(mContext, getIntent().getStringExtra(INTENT_URL));
            else
                mDownUtils.startToDown(getIntent().getStringExtra(INTENT_URL));
            mMainPresenter.tongJi(getIntent().getStringExtra(INTENT_SC), getIntent().getStringExtra(INTENT_URL));
        }
    }

    @Override
    public void setAd(AdBean.DataBean random) {
        // Kept for adClick, which reports the ad and acts on it.
        mAdData = random;
        mAdviceLayer.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadUrlDefault(mAdvices, random.cover);
    }

    @Override
    public void loadUrl(String url) {
        mX5WebView.loadUrl(url);
    }

    private void initWebView() {
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Before any user touch, redirects and script navigations load in place.
                if (!mWebClick)
                    view.loadUrl(url);
                else {
                    String homeUrl = mMainPresenter.getHomePage();
                    try {
                        URL homeUrlParsed = new URL(homeUrl);
                        String host = homeUrlParsed.getHost();
                        String[] split = host.split("\\.");
                        if (split.length >= 3) {
                            host = host.substring(host.indexOf(".") + 1);
                        }
                        // Links outside that domain are neither opened nor loaded, because the
                        // method returns true either way; a malformed URL is caught and dropped
                        // the same way.
                        if (WebActivity.isSameDomain(new URL(url).getHost(), host)) {
                            WebActivity.toActivity(MainActivity.this, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Errors are reported only while a network is connected, so offline failures
                // aren't sent.
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    LogUtils.log("抛异常网页");
                    mMainPresenter.sendError();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mSwipeRefresh.setRefreshing(false);
                // One of two ad triggers; the presenter's initSuccess flag turns repeat calls into
                // no-ops.
                mMainPresenter.queryAD(true);
                mProgress.setVisibility(View.GONE);

                // These three scripts append a div to the body, style it and set its text to a
                // fixed notice. Their order matters because the last two target the body's
                // lastChild.
                view.loadUrl("javascript:void(document.getElementsByTagName(\"body\")[0].appendChild(document.createElement(\"div\")))");
                view.loadUrl("javascript:void(document.getElementsByTagName(\"body\")[0].lastChild.setAttribute(\"style\",\"text-align: center;color: #5e5e5e;margin-bottom:50px;margin-left:16px;margin-right:16px;\"))");
                view.loadUrl("javascript:void(document.getElementsByTagName(\"body\")[0].lastChild.textContent=\"本软件仅供交流学习，请在24小时内删除,一切责任自行承担\")");
            }
        });
        mX5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                mProgress.setProgress(newProgress);
                // Asking at 50% lets the banner appear before the page finishes; the presenter
                // ignores repeat requests.
                if (newProgress >= 50)
                    mMainPresenter.queryAD(true);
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


    @Override
    public void onBackPressed() {
        // Back goes only to AppBackUtil; the WebView's history is not walked back here.
        mAppBackUtil.onBackPress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity and permission results are both forwarded to AndroidInstaller for its install
        // flow.
        mAndroidInstaller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mAndroidInstaller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @OnClick(R.id.advices)
    public void adClick() {
        mMainPresenter.tongJi(mAdData);
        MobclickAgent.onEvent(this,"click","clickGG");
        // Type 0 downloads only once, guarded by mIsClick, while type 1 opens ADWebActivity every
        // time. The click is reported through tongJi and MobclickAgent for any type, even when
        // nothing else happens.
        if (mAdData.type == 0 && !mIsClick) {
            mDownUtils.startToDown(mAdData.url);
            mIsClick = true;
        } else if (mAdData.type == 1)
            ADWebActivity.toActivity(mContext, mAdData.url);
    }

    @Override
    public void onRefresh() {
        // Re-querying ends in loadUrl in every outcome, and the resulting onPageFinished clears
        // the refreshing indicator.
        mMainPresenter.queryHomePage();
    }

    @Subscribe
    public void onEvent(DownSuccess downSuccess) {
        // Any DownSuccess starts installing the saved file, whether the download came from the
        // banner or from the launch extras.
        mAndroidInstaller.intallApk(mContext, downSuccess.savePath);
    }

    @Override
    public void webClick() {
        // Turns on the same-domain filtering in shouldOverrideUrlLoading for every navigation from
        // now on.
        mWebClick = true;
        MobclickAgent.onEvent(this,"clickPage","clickPage");
    }
}
