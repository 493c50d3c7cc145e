package com.solnonia.netpack.utils.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxJavaUtils {

    /**
     * Runs the call off the main thread and hands its answer to the main thread.
     */
    public static <T> ObservableTransformer<T, T> androidTranformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls back seconds, seconds - 1, ..., 0 on the main thread, a second apart.
     */
    public static Disposable timeDown(int seconds, Consumer<Integer> callback) {
        return Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .map(passed -> seconds - passed.intValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static Disposable delayRun(long millis, Action action) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> action.run());
    }

    /**
     * Runs the action on the main thread every millis until disposed.
     */
    public static Disposable replayRun(long millis, Action action) {
        return Observable.interval(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> action.run());
    }
}
