/*
 * Runs the splash screen: it starts the X5 web engine, shows a loading ad first from the cache and
 * then from the network, and counts down before handing off to the main screen. Every path that
 * can end the wait (either X5 callback, a failed ad request or a network error) calls delayJump
 * only while mDisposable is still null. The first of these therefore wins, and the countdown
 * starts once. A successful ad response never starts the countdown itself; it relies on the X5
 * callbacks for that.
 */
package com.solnonia.netpack.mvp.presenter.loading;

import android.content.Context;

import com.solnonia.netpack.annotation.PresenterMethod;
import com.solnonia.netpack.base.BaseImpPresenter;
import com.solnonia.netpack.dagger.scope.ApiLife;
import com.solnonia.netpack.dagger.scope.ContextLife;
import com.solnonia.netpack.mvp.contractor.loading.LoadingContractor;
import com.solnonia.netpack.mvp.model.home.LoadingAdBean;
import com.solnonia.netpack.repertory.share.AppRepertory;
import com.solnonia.netpack.retrofit.api.ApiService;
import com.solnonia.netpack.retrofit.api.NetUrlManager;
import com.solnonia.netpack.utils.rxjava.RxJavaResponseDeal;
import com.solnonia.netpack.utils.rxjava.RxJavaUtils;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.disposables.Disposable;

import java.util.Random;

import javax.inject.Inject;

public class LoadingPresenter extends BaseImpPresenter<LoadingContractor.IView> implements LoadingContractor.IPresenter {

    @Inject
    @ContextLife
    Context mContext;
    /**
     * Countdown start value handed to RxJavaUtils.timeDown.
     */
    private static final int DELAY_TIME = 3;
    /**
     * Holds the countdown subscription; non-null means the countdown has started, which is what
     * every caller of delayJump checks.
     */
    private Disposable mDisposable;

    @Inject
    public LoadingPresenter(@ApiLife ApiService apiService) {
        super(apiService);
    }

    @Override
    public void loading() {
        // Both callbacks may fire, and the null check keeps the second one from starting another
        // countdown.
        QbSdk.initX5Environment(mContext, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                if (mDisposable == null)
                    delayJump();
            }

            @Override
            public void onCoreInitFinished() {
                if (mDisposable == null)
                    delayJump();
            }
        });
    }

    @PresenterMethod
    public void queryAd() {
        final LoadingAdBean loadingAd = AppRepertory.getLoadingAd();
        // The cached ad is shown at once so the screen isn't blank while the request runs; a
        // non-empty response replaces it.
        if (loadingAd != null && loadingAd.data.size() > 0) {
            LoadingAdBean.DataBean random = getRandom(loadingAd);
            mView.setLoadingAd(random);
        }
        mApiService.queryLoadingAd(NetUrlManager.getLoadingAdUrl()).compose(RxJavaResponseDeal.<LoadingAdBean>create(this).commonDeal(new RxJavaResponseDeal.ResponseWithErrorListener<LoadingAdBean>() {
            @Override
            public void failure(Throwable e) {
                if (mDisposable == null)
                    delayJump();
            }

            @Override
            public void netError() {
                super.netError();
                if (mDisposable == null)
                    delayJump();
            }

            @Override
            public void success(LoadingAdBean loadingAdBean) {
                // Saved before the size check, so even an empty response is stored.
                AppRepertory.saveLoadingAd(loadingAdBean);
                if (loadingAdBean.data.size() == 0)
                    return;
                LoadingAdBean.DataBean random = getRandom(loadingAdBean);
                mView.setLoadingAd(random);
            }
        }));
    }

    /**
     * The caller must make sure data is non-empty, since nextInt(0) throws; both callers check the
     * size first.
     */
    private LoadingAdBean.DataBean getRandom(LoadingAdBean adBean) {
        Random random = new Random();
        int i = random.nextInt(adBean.data.size());
        return adBean.data.get(i);
    }

    /**
     * Starts the countdown without checking mDisposable, so callers do that check. Each non-zero
     * tick goes to setCurrentTime, and a tick of 0 calls toMain.
     */
    public void delayJump() {
        mView.setDelayVisiable();
        mDisposable = RxJavaUtils.timeDown(DELAY_TIME, currentTime -> {
            if (currentTime == 0) {
                mView.toMain();
            } else {
                mView.setCurrentTime(currentTime);
            }
        });
        // Registered with the base presenter so that it is disposed along with its other
        // subscriptions.
        addSubscriptions(mDisposable);
    }

}
