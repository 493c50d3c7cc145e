/*
 * Shows one web page in an X5WebView, with a bottom ad banner, pull-to-refresh and link handling
 * chosen by user interaction. initView builds the helpers, attaches the WebView clients, binds the
 * presenter and loads the URL passed through toActivity. Until webClick fires, links load in the
 * same view. After that, only links on the home page's domain are opened, each in a new
 * WebActivity, and all other links are dropped. When a page finishes loading, a footer notice is
 * appended to it and the presenter is asked for an ad. The ad arrives through setAd and is acted
 * on in adClick.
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
import com.solnonia.netpack.base.ActivityEx;
import com.solnonia.netpack.dagger.component.ActivityComponent;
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
import java.util.Locale;

import javax.inject.Inject;

public class WebActivity extends ActivityEx implements MainContractor.IView, X5WebView.WebClickListener {

    /**
     * Extra key that toActivity writes and initView reads back into mUrl.
     */
    private static final String INTENT_URL = "intent_url";//链接

    private String mUrl;//当前加载页面的URL
    @Inject
    MainPresenter mMainPresenter;
    private AndroidInstaller mAndroidInstaller;
    private DownUtils mDownUtils;
    @BindView(R.id.advices)
    ImageView mAdvices;//底部图标
    @BindView(R.id.advice_layer)
    RelativeLayout mAdviceLayer;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.x5_webView)
    X5WebView mX5WebView;

    /**
     * Stops a type 0 ad from starting more than one download for the life of this activity.
     */
    private boolean mIsClick = false;//是否点击过底部按钮了
    /**
     * Starts false and is set to true only by webClick; nothing shown resets it. It switches
     * shouldOverrideUrlLoading from in-place loading to the same-domain check.
     */
    private boolean mWebClick = false;

    private AppBackUtil mAppBackUtil;

    /**
     * Also used for same-domain links, so each such link adds a new activity to the back stack.
     */
    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_URL, url);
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

        // Registering this activity as the refresh listener lets onRefresh reload mUrl.
        mMainPresenter.loading();
        mSwipeRefresh.setOnRefreshListener(this);
        mDownUtils = new DownUtils(getApplicationContext());

        // The clients must be attached before the first loadUrl so that its callbacks reach them.
        initWebView();//初始化WEbview的功能
        mMainPresenter.bingView(this);//绑定View

        mUrl = getIntent().getStringExtra(INTENT_URL);
        loadUrl(mUrl);
        mX5WebView.setWebClickListener(this);

    }


    /**
     * 设置广告的具体内容
     *
     * @param ad
     */
    @Override
    public void setAd(AdBean.DataBean ad) {
        //设置新的广告资讯了
        this.mAdData = ad;
        mAdviceLayer.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadUrlDefault(mAdvices, ad.cover);

    }

    //加载指定的URL
    @Override
    public void loadUrl(String url) {
        // onRefresh also calls this with mUrl. In-place navigations never update mUrl, so a
        // refresh always returns to the launch URL.
        mX5WebView.loadUrl(url);
    }

    private void initWebView() {
        // shouldOverrideUrlLoading always returns true, so the WebView never navigates on its own.
        // Every load shown here is an explicit loadUrl call or a new activity.
        mX5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                if (!mWebClick) {
                    webView.loadUrl(requestUrl);
                } else {
                    //做一层判断，如果是同域名的，在新的页面中打开，不是同域名的则不处理
                    //判断的标准：主页的域名，和新的http域名相比

                    String homeUrl = mMainPresenter.getHomePage();
                    try {
                        // A null or malformed home page URL or request URL throws here. The catch
                        // below then logs it, and the link is not loaded at all.
                        URL url = new URL(homeUrl);
                        String host = url.getHost();
                        String requestHost = new URL(requestUrl).getHost();
                        String normalHost;//去掉第一级前缀后的域名
                        // Example: home host "m.example.com" has 3 parts, so replaceHost is
                        // "example.com"; a request to "news.example.com" matches it and normalHost
                        // becomes "example.com". A 2-part host such as "example.com" is used as it
                        // is.
                        String[] hostArr = host.split("\\.");
                        // A host with three or more labels, such as "m.example.com", is trimmed to
                        // "example.com", but only if the request falls under that trimmed domain.
                        if (hostArr.length >= 3) {
                            String replaceHost = host.substring(host.indexOf(".") + 1);
                            if (isSameDomain(requestHost, replaceHost)) {
                                normalHost = replaceHost;
                            } else {
                                normalHost = host;
                            }
                        } else {
                            normalHost = host;
                        }
                        //如果同域名
                        if (isSameDomain(requestHost, normalHost)) {
                            // A link that fails the domain check is not loaded anywhere, because
                            // true is still returned.
                            toActivity(WebActivity.this,requestUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Ends the pull-to-refresh spinner started by onRefresh.
                mSwipeRefresh.setRefreshing(false);
                // onProgressChanged makes this same call at 50 percent progress, so one load can
                // query for an ad several times.
                mMainPresenter.queryAD(false);

                // These three steps must run in order. The next two address lastChild, which is
                // the div appended here, to set its style and then its text.
                webView.loadUrl("javascript:void(document.getElementsByTagName(\"body\")[0].appendChild(document.createElement(\"div\")))");
                webView.loadUrl("javascript:void(document.getElementsByTagName(\"body\")[0].lastChild.setAttribute(\"style\",\"text-align: center;color: #5e5e5e;margin-bottom:50px;margin-top=-20px;margin-left=16px;margin-right=16px;\"))");
                webView.loadUrl("javascript:void(document.getElementsByTagName(\"body\")[0].lastChild.textContent=\"本软件仅供交流学习，请在24小时内删除,一切责任自行承担\")");
            }

        });


        mX5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

                try {
                    mProgress.setProgress(newProgress);
                    // At 95 percent the bar is hidden. Nothing here sets it visible again.
                    if (newProgress >= 95) {
                        mProgress.setVisibility(View.GONE);
                    }

                    if (newProgress >= 50) {
                        mMainPresenter.queryAD(false);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Pull-to-refresh is enabled only when the page is scrolled to y == 0. Otherwise a
        // downward swipe inside the page would trigger a reload.
        mX5WebView.setOnScrollChangedCallback((x, y) -> {
            //当且仅当滚动到顶部的时候，才可以刷新
            if (y == 0) {
                mSwipeRefresh.setEnabled(true);
            } else {
                mSwipeRefresh.setEnabled(false);
            }
        });

        mX5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    /**
     * Stays null until the presenter calls setAd.
     */
    private AdBean.DataBean mAdData;

    /**
     * Matching ignores case and requires either an exact match or a dot before the domain. For
     * example, "News.Example.com" matches "example.com", but "badexample.com" does not. Null input
     * or an empty domain gives false.
     */
    static boolean isSameDomain(String requestHost, String domain) {
        if (requestHost == null || domain == null || domain.isEmpty()) {
            return false;
        }
        String h = requestHost.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that the installer's own request flow can complete.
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
        // Opens the analytics session that onPause closes.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @OnClick(R.id.advice_layer)
    public void adClick() {
        // The click is recorded with the presenter and with analytics before the ad type is
        // checked.
        mMainPresenter.tongJi(mAdData);
        MobclickAgent.onEvent(this, "click", "clickGG");

        // Type 0 starts a download, only on the first click. Type 1 opens ADWebActivity. Any other
        // type is only recorded.
        if (mAdData.type == 0 && !mIsClick) {
            //直接下载应用
            mDownUtils.startToDown(mAdData.url);
            mIsClick = true;
        } else if (mAdData.type == 1) {
            //跳转到指定页面
            ADWebActivity.toActivity(mContext, mAdData.url);
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the view destroyed before super.onDestroy runs.
        mX5WebView.stopLoading();
        mX5WebView.destroy();
        super.onDestroy();
    }


    /**
     * 刷新的时候，直接刷新加载当前的URL
     */
    @Override
    public void onRefresh() {
        loadUrl(mUrl);
    }

    /**
     * Called through the listener set in initView. Every later link goes through the domain check
     * in shouldOverrideUrlLoading.
     */
    @Override
    public void webClick() {
        //当点击网页的时候，对所有加载的进行页面跳转判断
        mWebClick = true;
        MobclickAgent.onEvent(mContext, "clickPage", "clickPage");


    }


}
