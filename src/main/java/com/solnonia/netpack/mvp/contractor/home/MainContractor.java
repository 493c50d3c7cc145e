package com.solnonia.netpack.mvp.contractor.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solnonia.netpack.base.BasePresenter;
import com.solnonia.netpack.base.BaseViewEx;
import com.solnonia.netpack.mvp.model.home.AdBean;

public class MainContractor {
    public interface IView extends BaseViewEx, SwipeRefreshLayout.OnRefreshListener {
        void setAd(AdBean.DataBean random);

        void loadUrl(String url);
    }

    public interface IPresenter extends BasePresenter {
    }
}
