/*
 * Pairs a loading-screen view, which shows an ad, countdown ticks and the countdown element and
 * then moves to the main screen, with a presenter interface.
 */
package com.solnonia.netpack.mvp.contractor.loading;

import com.solnonia.netpack.base.BasePresenter;
import com.solnonia.netpack.base.BaseViewEx;
import com.solnonia.netpack.mvp.model.home.LoadingAdBean;

public class LoadingContractor {
    public interface IView extends BaseViewEx {
        void toMain();

        void setLoadingAd(LoadingAdBean.DataBean random);

        void setCurrentTime(int currentTime);

        void setDelayVisiable();
    }

    public interface IPresenter extends BasePresenter {
    }
}
