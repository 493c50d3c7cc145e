/*
 * Drives the main web screen: it resolves the home URL, picks and caches a banner ad, and reports
 * clicks and page errors to the backend. queryHomePage asks the server for an override URL keyed
 * by the MD5 of the decoded home_page string and stores any override in AppRepertory. It then
 * always calls loadUrl, whose URL comes from getHomePage, so a failed lookup still loads the
 * bundled address. queryAD is guarded by initSuccess, so at most one ad source is applied per
 * presenter. The view must be bound before these callbacks reach mView.
 */
package com.solnonia.netpack.mvp.presenter.home;

import android.content.Context;
import android.text.TextUtils;

import com.solnonia.library.utils.JsonUtils;
import com.solnonia.library.utils.MD5;
import com.solnonia.netpack.base.BaseImpPresenter;
import com.solnonia.netpack.base.CommonBean;
import com.solnonia.netpack.dagger.scope.ApiLife;
import com.solnonia.netpack.dagger.scope.ContextLife;
import com.solnonia.netpack.mvp.contractor.home.MainContractor;
import com.solnonia.netpack.mvp.model.home.AdBean;
import com.solnonia.netpack.mvp.model.home.HomeUrlBean;
import com.solnonia.netpack.repertory.share.AppRepertory;
import com.solnonia.netpack.retrofit.api.ApiService;
import com.solnonia.netpack.retrofit.api.NetUrlManager;
import com.solnonia.netpack.utils.rxjava.RxJavaResponseDeal;
import com.solnonia.netpack.utils.rxjava.RxJavaUtils;
import com.solnonia.netpack.utils.rxjava.SubscriberImp;
import com.solnonia.rukekuangchang.R;

import java.net.URLDecoder;
import java.util.Random;

import javax.inject.Inject;

public class MainPresenter extends BaseImpPresenter<MainContractor.IView> implements MainContractor.IPresenter {

    @Inject
    @ContextLife
    Context mContext;

    /**
     * Set once an ad has been taken from the cache or a network ad request has started; after
     * that, queryAD returns at once.
     */
    private boolean initSuccess = false;

    @Inject
    public MainPresenter(@ApiLife ApiService apiService) {
        super(apiService);
    }

    @Override
    public void loading() {

    }

    public void sendError(){
        String homePage = mContext.getResources().getString(R.string.home_page);
        // The error key is the lowercase MD5 of the raw home_page string, while queryHomePage
        // hashes the URL-decoded string, so the two keys can differ when the string holds escapes.
        mApiService.sendError(NetUrlManager.getErrorUrl(MD5.md5(homePage).toLowerCase()))
                .compose(RxJavaUtils.androidTranformer())
                .subscribe(new SubscriberImp<CommonBean>(){
                    @Override
                    public void onNext(CommonBean commonBean) {
                        super.onNext(commonBean);
                    }
                });
    }

    public void queryHomePage() {
        String homePage = mContext.getResources().getString(R.string.home_page);
        String key = MD5.md5(URLDecoder.decode(homePage));

        // All three outcomes end in loadUrl, so the WebView is loaded whether the lookup succeeds,
        // fails or has no network.
        mApiService.homePage(NetUrlManager.getAppHome(key)).compose(RxJavaResponseDeal.<HomeUrlBean>create(this).commonDeal(new RxJavaResponseDeal.ResponseWithErrorListener<HomeUrlBean>() {
            @Override
            public void failure(Throwable e) {
                loadUrl();
            }

            @Override
            public void netError() {
                super.netError();
                loadUrl();
            }

            @Override
            public void success(HomeUrlBean homeUrlBean) {
                // An empty data field leaves any previously stored override in place.
                if (!TextUtils.isEmpty(homeUrlBean.data)) {
                    HomeUrlBean.HomePage homePage = JsonUtils.fromJson(homeUrlBean.data, HomeUrlBean.HomePage.class);
                    AppRepertory.setAdHome(homePage.url);
                }
                loadUrl();
            }
        }));
    }

    private void loadUrl(){
        mView.loadUrl(getHomePage());
    }

    /**
     * A non-empty stored override wins over the bundled string: if home_page decodes to one
     * address but AppRepertory holds a non-empty adHome, adHome is returned.
     */
    public String getHomePage(){
        String homePage = mContext.getResources().getString(R.string.home_page);
        homePage = URLDecoder.decode(homePage);
        String adHome = AppRepertory.getAdHome();
        if (!TextUtils.isEmpty(adHome))
            homePage = adHome;
        return homePage;
    }

    public void queryAD(boolean isHomePage) {
        // Repeat calls from onProgressChanged and onPageFinished end here once the flag is set.
        if (initSuccess)
            return;
        // Non-home calls use only the cached list; if that cache is empty, initSuccess stays
        // false, so a later call can still reach the network.
        if (!isHomePage) {
            queryFromCache();
        } else {
            // Set before the request so that calls arriving while it runs don't start another; a
            // failed request also leaves it true, so there is no retry.
            initSuccess = true;
            mApiService.queryAd(NetUrlManager.getAdUrl()).compose(RxJavaResponseDeal.<AdBean>create(this).commonDeal(response -> {
                // An empty list yields no ad, but the response is still passed to saveAd.
                AdBean.DataBean random = response.data.size() == 0 ? null : getRandom(response);
                AppRepertory.saveAd(response);
                if (random != null)
                    mView.setAd(random);
            }));
        }
    }

    private void queryFromCache() {
        AdBean saveAd = AppRepertory.getSaveAd();
        if (saveAd == null || saveAd.data.size() == 0)
            return;
        initSuccess = true;
        AdBean.DataBean random = getRandom(saveAd);
        mView.setAd(random);
    }

    /**
     * Precondition: data is non-empty, since nextInt(0) throws; both callers check the size first.
     */
    private AdBean.DataBean getRandom(AdBean adBean) {
        Random random = new Random();
        int i = random.nextInt(adBean.data.size());
        return adBean.data.get(i);
    }

    public void tongJi(AdBean.DataBean adData) {
        tongJi(adData.adkey, adData.url);
    }

    /**
     * The response goes to a default SubscriberImp and is not used further.
     */
    public void tongJi(String sc, String url) {
        mApiService.tongji(NetUrlManager.getTongJiUrl(sc, url)).compose(RxJavaUtils.<CommonBean>androidTranformer())
                .subscribe(new SubscriberImp<CommonBean>());
    }
}
