package com.solnonia.netpack.base;

import com.solnonia.netpack.retrofit.api.ApiService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseImpPresenter<V extends BaseViewEx> {

    protected ApiService mApiService;
    protected V mView;
    private CompositeDisposable mSubscriptions = new CompositeDisposable();

    public BaseImpPresenter(ApiService apiService) {
        mApiService = apiService;
    }

    public void bingView(V view) {
        mView = view;
        // The view is the screen: its end disposes the subscriptions.
        ((ActivityEx) view).mSubscriptions = mSubscriptions;
    }

    public void addSubscriptions(Disposable disposable) {
        mSubscriptions.add(disposable);
    }
}
