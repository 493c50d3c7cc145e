package com.solnonia.netpack.retrofit.api;

import com.solnonia.netpack.base.CommonBean;
import com.solnonia.netpack.mvp.model.home.AdBean;
import com.solnonia.netpack.mvp.model.home.HomeUrlBean;
import com.solnonia.netpack.mvp.model.home.LoadingAdBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Each call takes the full URL that NetUrlManager builds.
 */
public interface ApiService {
    @GET
    Observable<LoadingAdBean> queryLoadingAd(@Url String url);

    @GET
    Observable<AdBean> queryAd(@Url String url);

    @GET
    Observable<HomeUrlBean> homePage(@Url String url);

    @GET
    Observable<CommonBean> sendError(@Url String url);

    @GET
    Observable<CommonBean> tongji(@Url String url);
}
