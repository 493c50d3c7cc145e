package com.solnonia.netpack.dagger.module;

import android.app.Activity;
import android.content.Context;

import com.solnonia.netpack.dagger.scope.ApiLife;
import com.solnonia.netpack.dagger.scope.ContextLife;
import com.solnonia.netpack.retrofit.api.ApiService;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    @ContextLife
    Context provideContext() {
        return mActivity;
    }

    /**
     * Every call passes its full URL, so the base URL is never used.
     */
    @Provides
    @ApiLife
    ApiService provideApiService() {
        return new Retrofit.Builder().baseUrl("http://localhost/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }
}
