package com.solnonia.netpack.utils.rxjava;

import com.solnonia.library.utils.LogUtils;
import com.solnonia.netpack.base.BaseImpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.io.IOException;

/**
 * Subscribes a call itself: off the main thread, answer on it, its subscription kept by the
 * presenter. Callers only compose it.
 */
public class RxJavaResponseDeal<T> {

    private final BaseImpPresenter<?> mPresenter;

    private RxJavaResponseDeal(BaseImpPresenter<?> presenter) {
        mPresenter = presenter;
    }

    public static <T> RxJavaResponseDeal<T> create(BaseImpPresenter<?> presenter) {
        return new RxJavaResponseDeal<>(presenter);
    }

    public ObservableTransformer<T, T> commonDeal(ResponseListener<T> listener) {
        return upstream -> {
            mPresenter.addSubscriptions(upstream.compose(RxJavaUtils.androidTranformer()).subscribe(listener::success, e -> {
                if (!(listener instanceof ResponseWithErrorListener))
                    LogUtils.log(e.toString());
                else if (e instanceof IOException)
                    ((ResponseWithErrorListener<T>) listener).netError();
                else
                    ((ResponseWithErrorListener<T>) listener).failure(e);
            }));
            return Observable.empty();
        };
    }

    public interface ResponseListener<T> {
        void success(T response);
    }

    public abstract static class ResponseWithErrorListener<T> implements ResponseListener<T> {
        public abstract void failure(Throwable e);

        public void netError() {
            LogUtils.log("network error");
        }
    }
}
