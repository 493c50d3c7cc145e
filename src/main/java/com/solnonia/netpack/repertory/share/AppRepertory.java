package com.solnonia.netpack.repertory.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnonia.library.utils.JsonUtils;
import com.solnonia.netpack.base.BaseApplication;
import com.solnonia.netpack.mvp.model.home.AdBean;
import com.solnonia.netpack.mvp.model.home.LoadingAdBean;

/**
 * What the app keeps across starts, in its preferences.
 */
public class AppRepertory {

    private static final String LOADING_AD = "loading_ad";
    private static final String AD = "ad";
    private static final String AD_HOME = "ad_home";

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static LoadingAdBean getLoadingAd() {
        return JsonUtils.fromJson(preferences().getString(LOADING_AD, null), LoadingAdBean.class);
    }

    public static void saveLoadingAd(LoadingAdBean loadingAd) {
        preferences().edit().putString(LOADING_AD, JsonUtils.toJson(loadingAd)).apply();
    }

    public static AdBean getSaveAd() {
        return JsonUtils.fromJson(preferences().getString(AD, null), AdBean.class);
    }

    public static void saveAd(AdBean ad) {
        preferences().edit().putString(AD, JsonUtils.toJson(ad)).apply();
    }

    public static String getAdHome() {
        return preferences().getString(AD_HOME, null);
    }

    public static void setAdHome(String adHome) {
        preferences().edit().putString(AD_HOME, adHome).apply();
    }
}
